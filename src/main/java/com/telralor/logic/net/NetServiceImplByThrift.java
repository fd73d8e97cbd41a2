/*
 * Sends every backend request the same way. A public method builds its Thrift request inside a
 * lambda, and api or mall passes that lambda to call. call opens an HTTP transport to the server
 * URL plus a path, builds a ReqHeader from the stored token and user id, runs the lambda on a
 * compact-protocol client and closes the transport. Any exception is logged and becomes null, so
 * each method returns the server's response or null. signIn and signOut also update the stored
 * session, which later headers read.
 */
package com.telralor.logic.net;

import android.content.Context;

import com.emart.mall.tf.req.BindBankCardReq;
import com.emart.mall.tf.req.GetMtBindingsReq;
import com.emart.mall.tf.req.GetPayBanksReq;
import com.emart.mall.tf.req.PayMtOrderReq;
import com.emart.mall.tf.req.PreBindBankCardReq;
import com.emart.mall.tf.req.PrePayMtOrderReq;
import com.emart.mall.tf.resp.BindBankCardResp;
import com.emart.mall.tf.resp.GetMtBindingsResp;
import com.emart.mall.tf.resp.GetPayBanksResp;
import com.emart.mall.tf.resp.PayMtOrderResp;
import com.emart.mall.tf.resp.PreBindBankCardResp;
import com.emart.mall.tf.resp.PrePayMtOrderResp;
import com.emart.mall.tf.service.MallService;
import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.base.Page;
import com.telralor.api1.tf.base.ReqHeader;
import com.telralor.api1.tf.req.*;
import com.telralor.api1.tf.resp.*;
import com.telralor.api1.tf.service.NioxService;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.LogUtils;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.THttpClient;

import java.util.List;

/**
 * The app's backend access: each method sends one request (with the stored token) and returns the
 * response, or null when the call fails. The hospital calls go to "api", the mall calls to "mall".
 */
public class NetServiceImplByThrift {
    private static final String TAG = "NetServiceImplByThrift";
    public static boolean isOfficialUnionPay = false;
    private static NetServiceImplByThrift instance;
    /**
     * An application context, so the shared instance holds no activity; it supplies the server URL
     * resource and the preferences.
     */
    private final Context context;

    /**
     * One backend request: given a typed client and this call's header, it returns the response.
     * It may throw, and call turns any throw into null.
     */
    private interface Call<C, T> {
        T run(C client, ReqHeader header) throws Exception;
    }

    private NetServiceImplByThrift(Context context) {
        this.context = context;
    }

    public static synchronized NetServiceImplByThrift getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The instance is rebuilt only when the application context object changes; otherwise
        // every caller shares one.
        if (instance == null || instance.context != app) {
            instance = new NetServiceImplByThrift(app);
        }
        return instance;
    }

    /**
     * Reads the stored preferences, not the server; it gives "" before getInstance has run or if
     * reading throws.
     */
    public static String getUserid() {
        try {
            return instance == null ? "" : NXThriftPrefUtils.getUserId(instance.context);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Generic over the client type, so api and mall share one body; T is whatever response the
     * lambda returns.
     */
    private <C extends TServiceClient, T> T call(String path, TServiceClientFactory<C> factory, Call<C, T> call) {
        THttpClient transport = null;
        try {
            // When the niox.server system property is set, it replaces the server_url resource as
            // the base. The path is then appended as is, with no separator added.
            String base = System.getProperty("niox.server");
            if (base == null) {
                base = context.getString(R.string.server_url);
            }
            // A new transport is made for each call, and the finally block closes it whether the
            // call succeeds or throws.
            transport = new THttpClient(base + path);
            // The header is rebuilt for every call. A token saved by signIn is therefore used by
            // the next request, and after signOut the next request carries whatever signOut left
            // stored.
            ReqHeader header = new ReqHeader(NXThriftPrefUtils.getToken(context), NXThriftPrefUtils.getUserId(context));
            // The factory binds a new client to this transport through TCompactProtocol, so the
            // endpoint must speak the compact protocol.
            return call.run(factory.getClient(new TCompactProtocol(transport)), header);
        } catch (Exception e) {
            LogUtils.getLog().e(TAG, "call to " + path + " failed", e);
            return null;
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
    }

    /**
     * Hospital calls use the NioxService client at path "api".
     */
    private <T> T api(Call<NioxService.Client, T> call) {
        return call("api", new NioxService.Client.Factory(), call);
    }

    /**
     * Mall calls use the MallService client at path "mall", with the same header and error
     * handling.
     */
    private <T> T mall(Call<MallService.Client, T> call) {
        return call("mall", new MallService.Client.Factory(), call);
    }

    public GetPatientsResp queryPatients(long patientId, String name, String cardNo, int hospId) {
        return api((c, h) -> c.queryPatients(new QueryPatientsReq(h, patientId, name, cardNo, hospId)));
    }

    public GetBannersResp getBanners(int hospId) {
        return api((c, h) -> c.getBanners(new GetBannersReq(h, hospId)));
    }

    public GetHospResp getHosp(int hospId) {
        return api((c, h) -> c.getHosp(new GetHospReq(h, hospId)));
    }

    public GetHospAnnResp getHospAnn(int hospId, int pageNo, int pageSize) {
        // The third Page argument is fixed at 0 here, as in getEvaluatesResp and
        // getDoctorEvaluations; getMedInfos and getPrePaymentDetail take a Page built by the
        // caller instead.
        return api((c, h) -> c.getHospAnn(new GetHospAnnReq(h, hospId, new Page(pageNo, pageSize, 0))));
    }

    public GetNewsResp getNews(GetNewsReq req) {
        // setHeader stores this call's header on the caller's request object and returns it. The
        // object passed in is therefore changed, and the same holds for the other methods that
        // take a ready request.
        return api((c, h) -> c.getNews(req.setHeader(h)));
    }

    public GetInfoClassifyResp getInfoClassify(GetInfoClassifyReq req) {
        return api((c, h) -> c.getInfoClassify(req.setHeader(h)));
    }

    public GetDrResp getDr(long drId, int hospId, String deptId) {
        return api((c, h) -> c.getDr(new GetDrReq(h, drId, hospId, deptId)));
    }

    public GetEvaluatesResp getEvaluatesResp(long docId, int pageNo, int pageSize, int evalType, String hospId) {
        return api((c, h) -> c.getEvaluatesResp(
                new GetEvaluatesReq(h, docId, new Page(pageNo, pageSize, 0), evalType, hospId)));
    }

    public FavorDrResp favorDr(long docId, String operType) {
        return api((c, h) -> c.favorDr(new FavorDrReq(h, docId, operType)));
    }

    public GetDoctorEvaluationsResp getDoctorEvaluations(long doctorId, int pageNo, int pageSize) {
        return api((c, h) -> c.getDoctorEvaluations(
                new GetDoctorEvaluationsReq(h, doctorId, new Page(pageNo, pageSize, 0))));
    }

    public GetNoticeResp getNotice(int hospId, String deptId) {
        return api((c, h) -> c.getNotice(new GetNoticeReq(h, hospId, deptId)));
    }

    public RegPointResp regPoint(long patientId, long deptId, long drId, String visitTime, String pointId,
                                 String pointName, String pointDate, String regLevelId, String regLevelName,
                                 int regType, String hisDoctorId, String hisDepartmentId, int hospitalId,
                                 String medInsType, String isDiabetes, String insCode, String visitTypeName,
                                 String insCodeName, String baseCheckType, String baseCheckTypeName) {
        // Built with chained setters, each returning the request; every argument goes to the field
        // of the same name.
        return api((c, h) -> c.regPoint(new RegPointReq().setHeader(h).setPatientId(patientId).setDeptId(deptId)
                .setDrId(drId).setVisitTime(visitTime).setPointId(pointId).setPointName(pointName)
                .setPointDate(pointDate).setRegLevelId(regLevelId).setRegLevelName(regLevelName)
                .setRegType(regType).setHisDoctorId(hisDoctorId).setHisDepartmentId(hisDepartmentId)
                .setHospitalId(hospitalId).setMedInsType(medInsType).setIsDiabetes(isDiabetes).setInsCode(insCode)
                .setVisitTypeName(visitTypeName).setInsCodeName(insCodeName).setBaseCheckType(baseCheckType)
                .setBaseCheckTypeName(baseCheckTypeName)));
    }

    public GetDictDataResp getDictData(int hospId, String parentId, int dictType, String deptId) {
        return api((c, h) -> c.getDictData(new GetDictDataReq(h, hospId, parentId, dictType, deptId)));
    }

    public GetDeptsResp getDepts(int hospId) {
        return api((c, h) -> c.getDepts(new GetDeptsReq(h, hospId)));
    }

    public GetHospitalListResp getHospitalList(GetHospitalListReq req) {
        return api((c, h) -> c.getHospitalList(req.setHeader(h)));
    }

    public ModifyPatientResp modifyPatient(long patientId, String name, int gender, String phoneNo, String papersNo,
                                           int papersTypeId, String bornDate, String address, int isChild) {
        return api((c, h) -> c.modifyPatient(new ModifyPatientReq(h, patientId, name, gender, phoneNo, papersNo,
                papersTypeId, bornDate, address, isChild)));
    }

    public AddEvaluateResp addEvaluate(int evalType, String objType, String message, String tags, String imgs,
                                       int hospSrv, int drSrv, int envSrv, int general, int hospId, int deptId,
                                       int drId, long regId, String patientName) {
        return api((c, h) -> c.addEvaluate(new AddEvaluateReq(h, evalType, objType, message, tags, imgs, hospSrv,
                drSrv, envSrv, general, hospId, deptId, drId, regId, patientName)));
    }

    public GetMedInfosResp getMedInfos(Page page, long patientId, int orderStatus, int hospId, int medType,
                                       String startDate, String endDate) {
        return api((c, h) -> c.getMedInfos(new GetMedInfosReq(h, page, patientId, orderStatus, hospId, medType,
                startDate, endDate)));
    }

    public GetGuideResp getGuide(int hospId) {
        return api((c, h) -> c.getGuide(new GetGuideReq(h, hospId)));
    }

    public GetPayWaysResp getPayWays(int hospId, int clientType, int orderType, int payMode) {
        return api((c, h) -> c.getPayWays(new GetPayWaysReq(h, hospId, clientType, orderType, payMode)));
    }

    public InpatientPrePaymentResp inpatientPrePayment(String patientId, String totalFee, String inpatientRecordId) {
        return api((c, h) -> c.inpatientPrePayment(
                new InpatientPrePaymentReq(h, patientId, totalFee, inpatientRecordId)));
    }

    public GetPayInfoResp getPayInfo(long orderId, int payWayTypeId, String openId) {
        return api((c, h) -> c.getPayInfo(new GetPayInfoReq(h, orderId, payWayTypeId, openId)));
    }

    public ClientPaidResp clientPaid(long orderId) {
        return api((c, h) -> c.clientPaid(new ClientPaidReq(h, orderId)));
    }

    public GetInpatientInfoResp getInpatientInfo(long patientId, int hospId, long recordId) {
        return api((c, h) -> c.getInpatientInfo(new GetInpatientInfoReq(h, patientId, hospId, recordId)));
    }

    public GetPrePaymentDetailResp getPrePaymentDetail(Page page, long patientId, int hospId, long recordId) {
        return api((c, h) -> c.getPrePaymentDetail(new GetPrePaymentDetailReq(h, page, patientId, hospId, recordId)));
    }

    public GetPhysicalReportDetailsResp getPhysicalReportDetails(GetPhysicalReportDetailsReq req) {
        return api((c, h) -> c.getPhysicalReportDetails(req.setHeader(h)));
    }

    public GetMedCardsResp getMedCards(long patientId, int hospId) {
        return api((c, h) -> c.getMedCards(new GetMedCardsReq(h, patientId, hospId)));
    }

    public RechargeMedCardResp rechargeMedCard(int hospId, String cardNo) {
        return api((c, h) -> c.rechargeMedCard(new RechargeMedCardReq(h, hospId, cardNo)));
    }

    public GetRegResp getReg(long regId) {
        return api((c, h) -> c.getReg(new GetRegReq(h, regId)));
    }

    public CancelRegResp cancelReg(long orderId) {
        return api((c, h) -> c.cancelReg(new CancelRegReq(h, orderId)));
    }

    public ComplaintResp complaint(int hospId, long patientId, String complaint, String cardNo, String patientName,
                                   long regId, List<String> imgUrls) {
        return api((c, h) -> c.complaint(new ComplaintReq(h, hospId, patientId, complaint, cardNo, patientName, regId,
                imgUrls)));
    }

    public GetEvaluationsResp getEvaluations(int hospId, long patientId, long drId, long deptId, int status) {
        return api((c, h) -> c.getEvaluations(new GetEvaluationsReq(h, hospId, patientId, drId, deptId, status)));
    }

    public SignInResp signIn(String phoneNo, String password, int clientType, String pushId, int hospId) {
        // The session is stored only when a response arrives whose header status is 0. A null
        // response or any other status leaves the stored values untouched. The response is
        // returned either way, so callers check the status themselves.
        SignInResp resp = api((c, h) -> c.signIn(new SignInReq(h, phoneNo, password, clientType, pushId, hospId)));
        if (resp != null && resp.getHeader() != null && resp.getHeader().getStatus() == 0) {
            // Saves token, user id, phone and owner patient id; the stored hospital and patient
            // choices are left as they were.
            NXThriftPrefUtils.putToken(context, resp.getToken());
            NXThriftPrefUtils.putUserId(context, resp.getUserId());
            NXThriftPrefUtils.putPhoneNo(context, resp.getPhoneNo());
            NXThriftPrefUtils.putOwnerPatientId(context, resp.getOwnerPatientId());
        }
        return resp;
    }

    public RemovePatientResp removePatient(long patientId) {
        return api((c, h) -> c.removePatient(new RemovePatientReq(h, patientId)));
    }

    public GetLatestVerResp getLatestVer() {
        return api((c, h) -> c.getLatestVer(new GetLatestVerReq(h)));
    }

    public FeedbackResp feedback(String content, String contact) {
        return api((c, h) -> c.feedback(new FeedbackReq(h, content, contact)));
    }

    public SignOutResp signOut() {
        // The sign-out request itself still carries the current token, because the clearing below
        // runs after it.
        SignOutResp resp = api((c, h) -> c.signOut(new SignOutReq(h)));
        // Any non-null response, whatever its status, clears token, user id and phone;
        // ownerPatientId and the other keys stay stored. A failed call leaves the whole session in
        // place.
        if (resp != null) {
            NXThriftPrefUtils.putToken(context, "");
            NXThriftPrefUtils.putUserId(context, "");
            NXThriftPrefUtils.putPhoneNo(context, "");
        }
        return resp;
    }

    public PreBindBankCardResp preBindBankCard(int isMall, int accountType, String idType, String idNo, String bankId,
                                               String name, String cardNo, String phoneNo, String validDate,
                                               String cvn2, String remark, String merchantNo) {
        // Goes through mall(), so it carries the same token header as the hospital calls.
        return mall((c, h) -> c.preBindBankCard(new PreBindBankCardReq(h, isMall, accountType, idType, idNo, bankId,
                name, cardNo, phoneNo, validDate, cvn2, remark, merchantNo)));
    }

    /**
     * No state is kept here between preBindBankCard and this call; the caller carries txSNBinding
     * across.
     */
    public BindBankCardResp bindBankCard(String txSNBinding, String smsCode) {
        return mall((c, h) -> c.bindBankCard(new BindBankCardReq(h, txSNBinding, smsCode)));
    }

    public GetMtBindingsResp getMtBindings(String merchantNo) {
        return mall((c, h) -> c.getMtBindings(new GetMtBindingsReq(h, merchantNo)));
    }

    public PrePayMtOrderResp prePayMtOrder(String orderNo, int isMall, int payType, String txSnBinding,
                                           String merchantNo) {
        return mall((c, h) -> c.prePayMtOrder(new PrePayMtOrderReq(h, orderNo, isMall, payType, txSnBinding,
                merchantNo)));
    }

    /**
     * As with card binding, the caller links this call to prePayMtOrder; only orderNo, isMall and
     * smsCode are sent.
     */
    public PayMtOrderResp payMtOrder(String orderNo, int isMall, String smsCode) {
        return mall((c, h) -> c.payMtOrder(new PayMtOrderReq(h, orderNo, isMall, smsCode)));
    }

    public GetPayBanksResp getPayBanks(int payTypeId) {
        return mall((c, h) -> c.getPayBanks(new GetPayBanksReq(h, payTypeId)));
    }
}
