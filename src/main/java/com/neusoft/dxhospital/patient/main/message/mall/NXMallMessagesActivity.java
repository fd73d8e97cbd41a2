/*
 * Lists the stored messages of category "6" for the current user and lets the user select and
 * delete them. callGetMessagesApi reads them from NXDbManager on an io thread. refreshUI then
 * marks each one read, saves it, wraps it in a ContentWrapper and hands the list to
 * NXMallMessageAdapter. Edit mode is held in the selected state of tvTextButton, and the
 * select-all mark in vwAllSelected. The edit button, long press, Back key and the adapter's
 * NXMessageView callbacks switch these views together with the adapter's selector. Deleting
 * removes the chosen rows from the database and then reloads the whole list.
 */
package com.neusoft.dxhospital.patient.main.message.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.message.adapters.NXMallMessageAdapter;
import com.neusoft.dxhospital.patient.main.message.viewinterfaces.NXMessageView;
import com.telralor.db.NXDbManager;
import com.telralor.db.models.NXMessageInfo;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.model.ContentWrapper;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ContentView(value = R.layout.activity_mall_messages)
public class NXMallMessagesActivity extends NXBaseActivity implements NXMessageView {

	@ViewInject(R.id.tv_title)
	private TextView tvTitle;

	@ViewInject(R.id.vw_all_selected)
	private View vwAllSelected;

	@ViewInject(R.id.ll_delete_messages)
	private AutoScaleLinearLayout llDeleteMessages;

	@ViewInject(R.id.ll_previous)
	private AutoScaleLinearLayout llPrevious;

	@ViewInject(R.id.ll_select_all)
	private AutoScaleLinearLayout llSelectAll;

	@ViewInject(R.id.ll_delete)
	private AutoScaleLinearLayout llDelete;

	@ViewInject(R.id.tv_text_button)
	private TextView tvTextButton;

	@ViewInject(R.id.rcl_messages)
	private RecyclerView rclMessages;

	private NXMallMessageAdapter adapter = null;

	/**
	 * Set from a string resource in init and used as the Umeng page name in onResume and onPause.
	 */
	private String pageName = null;

	private String userId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onBackPressed() {
		// In edit mode, Back leaves edit mode instead of closing the screen: it hides the delete
		// bar and clears every selection.
		if (tvTextButton.isSelected()) {
			tvTextButton.setSelected(false);
			adapter.showSelector(false);
			tvTextButton.setText(R.string.edit);
			llDeleteMessages.setVisibility(View.GONE);
			initSelection();
		} else {
			super.onBackPressed();
		}

	}

	private void init() {

		pageName = getString(R.string.nx_mall_messages_activity);

		userId = NXThriftPrefUtils.getUserId(this);

		tvTitle.setText(R.string.prefer_title);

		tvTextButton.setSelected(false);
		tvTextButton.setText(R.string.edit);

		adapter = new NXMallMessageAdapter(this, this);

		rclMessages.setAdapter(adapter);
		rclMessages.setLayoutManager(new LinearLayoutManager(this));

		initClick(llPrevious, new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				finish();
			}
		});

		initClick(tvTextButton, new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				// Toggles edit mode. Entering shows the delete bar and turns the button into
				// Cancel. Leaving hides the bar and clears the selection before the adapter hides
				// its selectors.
				boolean isSelected = tvTextButton.isSelected();
				tvTextButton.setSelected(!isSelected);
				if (!isSelected) {
					llDeleteMessages.setVisibility(View.VISIBLE);
					tvTextButton.setText(R.string.cancel);
				} else {
					llDeleteMessages.setVisibility(View.GONE);
					tvTextButton.setText(R.string.edit);
					initSelection();
				}
				adapter.showSelector(!isSelected);
			}
		});

		initClick(llSelectAll, new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				// Flips the select-all mark and applies the new state to every row. For example,
				// unchecked becomes checked and all rows get selected.
				boolean isSelected = vwAllSelected.isSelected();
				vwAllSelected.setSelected(!isSelected);
				adapter.selectAll(!isSelected);
				adapter.notifyDataSetChanged();
			}
		});

		initClick(llDelete, new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				List<ContentWrapper<NXMessageInfo>> cWrappers = adapter.getSelectedMessages();
				deleteMessages(cWrappers);
			}
		});

		callGetMessagesApi();
	}

	private void deleteMessages(final List<ContentWrapper<NXMessageInfo>> cWrappers) {
		// An empty selection only shows a toast and touches neither the database nor the list.
		if (cWrappers.size() == 0) {
			Toast.makeText(this, R.string.no_messages_selected, Toast.LENGTH_SHORT).show();
		} else {
			// Runs entirely on the main thread. doOnCompleted fires only after every selected row
			// has passed through the delete call, so the reload sees the database without them.
			Observable.from(cWrappers)
					.compose(NXMallMessagesActivity.this.<ContentWrapper<NXMessageInfo>> bindToLifecycle())
					.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
					.map(new Func1<ContentWrapper<NXMessageInfo>, NXMessageInfo>() {

						@Override
						public NXMessageInfo call(ContentWrapper<NXMessageInfo> cWrapper) {
							return cWrapper.getContent();
						}
					}).doOnCompleted(new Action0() {

						@Override
						public void call() {
							callGetMessagesApi();
						}
					}).subscribe(new Action1<NXMessageInfo>() {

						@Override
						public void call(NXMessageInfo mInfo) {
							// A row that fails to delete is skipped silently, and the reload that
							// follows still shows it.
							try {
								NXDbManager.getInstance().deleteMessage(mInfo);
							} catch (DbException e) {
								// 删除失败时忽略
							}
						}
					});
		}
	}

	/**
	 * Clears the select-all mark and the selection flag of every row in the adapter.
	 */
	private void initSelection() {
		vwAllSelected.setSelected(false);
		adapter.selectAll(false);
	}

	private void callGetMessagesApi() {
		// Each reload hides the delete bar and drops any selection, because the rows being
		// replaced held that selection.
		llDeleteMessages.setVisibility(View.GONE);
		initSelection();
		showWaitingDialog();
		Observable.create(new Observable.OnSubscribe<List<NXMessageInfo>>() {

			@Override
			public void call(Subscriber<? super List<NXMessageInfo>> subscriber) {
				if (!subscriber.isUnsubscribed()) {
					try {

						// The database query runs on an io thread, and results and errors are
						// delivered on the main thread.
						subscriber.onNext(NXDbManager.getInstance().findAllMsgsByCategory("6", userId));
						subscriber.onCompleted();
					} catch (Exception e) {
						subscriber.onError(e);
					}
				}

			}
		}).compose(this.<List<NXMessageInfo>> bindToLifecycle()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<NXMessageInfo>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// On a failed query the wait dialog is closed and the list keeps its old
						// rows.
						hideWaitingDialog();
					}

					@Override
					public void onNext(List<NXMessageInfo> mInfos) {
						hideWaitingDialog();
						// A null result counts as empty, so the adapter is cleared instead of
						// refreshed.
						int len = mInfos == null ? 0 : mInfos.size();
						if (len == 0) {
							adapter.clearData();
						} else {
							refreshUI(mInfos);
						}
					}
				});
	}

	private void refreshUI(List<NXMessageInfo> mInfos) {
		// Filled only on the main thread by the subscriber below, and passed to the adapter once
		// complete.
		final List<ContentWrapper<NXMessageInfo>> cWrappers = new ArrayList<ContentWrapper<NXMessageInfo>>();

		Observable.from(mInfos).compose(this.<NXMessageInfo> bindToLifecycle())
				.subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
				.map(new Func1<NXMessageInfo, NXMessageInfo>() {

					@Override
					public NXMessageInfo call(NXMessageInfo mInfo) {
						try {
							// Marking read and saving run on an io thread. If a save fails, the
							// error is printed and the item is still shown.
							mInfo.setIsRead(true);
							NXDbManager.getInstance().saveMessage(mInfo);
						} catch (DbException e) {
							e.printStackTrace();
						}
						return mInfo;
					}
				}).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {

					@Override
					public void call() {
						// Runs after every wrapped item has been added, because completion follows
						// all items through the main-thread observeOn. The adapter therefore
						// receives the whole list in its original order.
						adapter.setData(cWrappers);
					}
				}).map(new Func1<NXMessageInfo, ContentWrapper<NXMessageInfo>>() {

					@Override
					public ContentWrapper<NXMessageInfo> call(NXMessageInfo mInfo) {
						return new ContentWrapper<NXMessageInfo>(mInfo);
					}
				}).subscribe(new Action1<ContentWrapper<NXMessageInfo>>() {

					@Override
					public void call(ContentWrapper<NXMessageInfo> cWrapper) {
						cWrappers.add(cWrapper);
					}
				});
	}

	@Override
	public void noneSelected() {
		vwAllSelected.setSelected(false);
	}

	@Override
	public void onMessageClick(NXMallMessageAdapter adapter, int position) {
		// Taps change selection only in edit mode. The select-all mark then follows whether every
		// row is selected; for example, selecting the last unchecked row of three sets it.
		if (tvTextButton.isSelected()) {
			boolean isSelected = adapter.getMessageWrapper(position).isSelected();
			adapter.selectMessage(position, !isSelected);
			vwAllSelected.setSelected(adapter.allSelected());
		}
	}

	@Override
	public void onMessageLongClick(NXMallMessageAdapter adapter, int position) {
		// Outside edit mode, a long press enters edit mode with the pressed row already selected.
		// In edit mode it does nothing.
		if (!tvTextButton.isSelected()) {
			tvTextButton.setSelected(true);
			tvTextButton.setText(R.string.cancel);
			adapter.showSelector(true);
			adapter.selectMessage(position, true);
			llDeleteMessages.setVisibility(View.VISIBLE);
			vwAllSelected.setSelected(adapter.allSelected());
		}
	}

	@Override
	public void resetView() {
		// Returns the button to its Edit state without touching the delete bar or the selection.
		tvTextButton.setSelected(false);
		tvTextButton.setText(R.string.edit);
	}
}
