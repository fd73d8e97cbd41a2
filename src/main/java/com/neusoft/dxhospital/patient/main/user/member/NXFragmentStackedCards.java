/*
 * Fetches the patient's medical or inpatient cards and stacks one view per card in a vertical
 * layout. The fragment arguments supply patientName, patientId, hospId and mode. initView starts
 * the card request; the reply arrives on the main thread and goes to showCards, which picks the
 * adapter by mode and tells the stack listener once the rows are in place. For medical cards, the
 * fragment registers itself as the recharge listener, so a card's recharge action reaches
 * onCharge. onCharge places a recharge order and then opens the payment activity with the order's
 * fields.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseV4Fragment;
import com.neusoft.dxhospital.patient.main.user.medicalcard.NXInpatientCardAdapter;
import com.neusoft.dxhospital.patient.main.user.medicalcard.NXMedicalCardAdapter;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;
import com.telralor.api1.tf.resp.GetMedCardsResp;
import com.telralor.api1.tf.resp.MedCardDto;
import com.telralor.api1.tf.resp.RechargeMedCardResp;
import com.telralor.logic.utils.LogUtils;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The patient's cards, stacked (inpatient cards for mode 2, medical cards otherwise); tells the
 * listener once the stack is laid out. A medical card's recharge opens the cashier.
 */
public class NXFragmentStackedCards extends NXBaseV4Fragment implements NXMedicalCardAdapter.RechargeListener {

    private static final String TAG = "NXFragmentStackedCards";
    private static LogUtils logUtil = LogUtils.getLog();

    /**
     * Optional; showCards calls it only when it is set, so register it before the card reply
     * arrives or that notification is missed.
     */
    private OnStackListener onStackListener;
    private LinearLayout llCards;
    private TextView tvNoCard;

    public interface OnStackListener {
        void onStack();
    }

    public void setOnStackListener(OnStackListener onStackListener) {
        this.onStackListener = onStackListener;
    }

    @Override
    protected View initView(View view, LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_stacked_cards, container, false);
        ((TextView) view.findViewById(R.id.tv_card_patient)).setText(getArguments().getString("patientName"));
        llCards = (LinearLayout) view.findViewById(R.id.ll_cards);
        tvNoCard = (TextView) view.findViewById(R.id.tv_no_card);
        getCardsFromSrv();
        return view;
    }

    /**
     * Parses hospId again on every call; a missing or non-numeric argument throws
     * NumberFormatException, which inside the callables below reaches onError instead of crashing.
     */
    private int hospId() {
        return Integer.parseInt(getArguments().getString("hospId"));
    }

    /**
     * 从服务器获取就诊卡、住院卡
     */
    private void getCardsFromSrv() {
        // Defaults to -1 when the argument is absent, and that value is still sent to the server.
        final long patientId = getArguments().getLong("patientId", -1);
        Observable.fromCallable(new Callable<GetMedCardsResp>() {
            @Override
            public GetMedCardsResp call() {
                // Runs on an io thread because of subscribeOn below; observeOn then brings the
                // reply back to the main thread, where views may be touched.
                return nioxApi.getMedCards(patientId, hospId());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetMedCardsResp>bindToLifecycle())
                .subscribe(new Subscriber<GetMedCardsResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        logUtil.e(TAG, "getMedCards ERROR!!!", e);
                    }

                    @Override
                    public void onNext(GetMedCardsResp resp) {
                        // A null reply, a missing header or any non-zero status is dropped without
                        // a message, so the stack keeps whatever it showed before.
                        if (resp != null && resp.getHeader() != null && resp.getHeader().getStatus() == 0) {
                            showCards(resp);
                        }
                    }
                });
    }

    private void showCards(GetMedCardsResp resp) {
        BaseAdapter adapter;
        // Only mode 2 selects inpatient cards; a missing mode reads as 0 and selects medical
        // cards.
        if (2 == getArguments().getInt("mode")) {
            adapter = new NXInpatientCardAdapter(getActivity(), resp.getInpatientCards());
        } else {
            // Only medical cards get a recharge listener, so inpatient cards never reach onCharge.
            NXMedicalCardAdapter medicalCardAdapter = new NXMedicalCardAdapter(getActivity(), resp.getMedCards());
            medicalCardAdapter.setRechargeListener(this);
            adapter = medicalCardAdapter;
        }
        // Clears earlier rows so a repeated reply replaces the stack rather than appending a
        // second copy.
        llCards.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view and added straight to the
            // LinearLayout, so every card is inflated at once.
            llCards.addView(adapter.getView(i, null, llCards));
        }
        // The no-card text shows only when the adapter holds zero items, for example an empty card
        // list.
        tvNoCard.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        // Fires after the rows are added and the empty text is set, so the listener sees the final
        // stack.
        if (onStackListener != null) {
            onStackListener.onStack();
        }
    }

    /**
     * 充值：向服务器下充值订单，再到收银台支付
     */
    @Override
    public void onCharge(final MedCardDto medCardDto) {
        // Hidden again in onCompleted on success or in onError on failure, so the dialog closes
        // either way.
        showWaitingDialog();
        Observable.fromCallable(new Callable<RechargeMedCardResp>() {
            @Override
            public RechargeMedCardResp call() {
                return nioxApi.rechargeMedCard(hospId(), medCardDto.getCardNo());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RechargeMedCardResp>bindToLifecycle())
                .subscribe(new Subscriber<RechargeMedCardResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitingDialog();
                        logUtil.e(TAG, "rechargeMedCard ERROR!!!", e);
                    }

                    @Override
                    public void onNext(RechargeMedCardResp resp) {
                        // A null reply or missing header shows the generic pay_failed text;
                        // otherwise the server's own message is shown. For example, status 1 with
                        // a message shows that message.
                        if (resp == null || resp.getHeader() == null || resp.getHeader().getStatus() != 0) {
                            Toast.makeText(getActivity(), resp == null || resp.getHeader() == null
                                    ? getString(R.string.pay_failed) : resp.getHeader().getMsg(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                        intent.putExtra("totalFee", resp.getTotalFee());
                        intent.putExtra("orderId", resp.getOrderId());
                        // Passes hospId on as the original string argument, not the parsed int.
                        intent.putExtra("hospId", getArguments().getString("hospId"));
                        intent.putExtra("outTime", resp.getOutTime());
                        intent.putExtra("payType", WXPayEntryActivity.PayType.PAY_MED_CARD_RECHARGE);
                        startActivity(intent);
                    }
                });
    }
}
