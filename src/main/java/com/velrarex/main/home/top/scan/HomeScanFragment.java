/*
 * Runs a full-screen camera scanner and acts on each decoded code in one of two modes. The UI
 * shows the earn-point title and manual-entry button only when both factory flags are true, but
 * the completion listener picks the path from isScanQRCode alone. In earn-point mode the text is
 * parsed into an EarnPoint and sent for the logged-in member. Otherwise it is treated as an ISBN
 * and sent as a book search. Both paths enqueue Retrofit calls whose callbacks push the next
 * fragment, while lifecycle and hide/show events pause, resume and detach the scanner.
 */
package com.velrarex.main.home.top.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.EarnPoint;
import com.velrarex.common.model.api_object.member.EarnPointsRequest;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.top.search.HomeSearchFragment;
import com.velrarex.main.member.login_after.level.earn_point.MemberEarnPointsFragment;
import com.velrarex.main.redeem.SuccessFragment;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import retrofit2.Call;

public class HomeScanFragment extends _MainFragment {

    /**
     * Both default to false, so the no-argument factory gives ISBN search mode; isShowManualBtn is
     * read only in init, together with isScanQRCode.
     */
    boolean isShowManualBtn, isScanQRCode;
    NotoSansTextView tv_manual, tv_scan_title;

    private ScannerView scannerView;
    /**
     * True from init until the fragment is hidden; searchBook opens a result screen only while it
     * is true, so a reply that arrives while another fragment covers this one opens nothing.
     */
    private boolean isFragmentVisible;

    public static _MainFragment newInstance() {
        HomeScanFragment fragment = new HomeScanFragment();
        return fragment;
    }

    /**
     * The flags are kept only in instance fields and are not written to the arguments Bundle.
     */
    public static _MainFragment newInstance(boolean isShowManualBtn,boolean isScanQRCode) {
        HomeScanFragment fragment = new HomeScanFragment();
        fragment.isShowManualBtn=isShowManualBtn;
        fragment.isScanQRCode=isScanQRCode;
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Calls onPause directly so the scanner preview stops when back is pressed.
        onPause();
        return false;
    }

    public HomeScanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so the root layout's own layout params are not applied from a
        // parent.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.home_scan_fragment, null);
        findViewById(viewGroup);
        init();
        return viewGroup;
    }

    protected boolean showMenu() {
        return false;
    }

    protected void findViewById(ViewGroup viewGroup) {
        scannerView = (ScannerView) viewGroup.findViewById(R.id.scannerView);
        tv_manual = (NotoSansTextView) viewGroup.findViewById(R.id.tv_manual);
        tv_scan_title = (NotoSansTextView) viewGroup.findViewById(R.id.tv_scan_title);
    }

    /**
     * Must run after findViewById, since every branch here touches the views it looked up.
     */
    protected void init() {
        isFragmentVisible = true;
        if(isShowManualBtn&&isScanQRCode) {
            GAManager.sendScreenView(MyApplication.getInstance(),"EarnPoint_scan");
            tv_manual.setVisibility(View.VISIBLE);
            tv_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFragment(MemberEarnPointsFragment.newInstance());
                }
            });
            tv_scan_title.setText(R.string.home_scan_fragment_title_earn_point);
        }else {
            GAManager.sendScreenView(MyApplication.getInstance(),"Search_ISBN");
            tv_manual.setVisibility(View.INVISIBLE);
            tv_scan_title.setText(R.string.home_scan_fragment_title);
        }
        // The completion listener registered here is removed and reattached by onHiddenChanged.
        scannerView.isScanFullScreen(true);
        scannerView.isHideLaserFrame(true);
        scannerView.setOnScannerCompletionListener(onScannerCompletionListener);
    }

    OnScannerCompletionListener onScannerCompletionListener = new OnScannerCompletionListener() {
        @Override
        public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
            LogUtils.debug(TAG, "Scan Result: " + rawResult.getText() + "\nType: " + parsedResult.getType());
            // In QR mode a sent request does not restart the preview here. It resumes when the
            // user dismisses the failure dialog in earnPoint or the request fails. Text that does
            // not parse into an EarnPoint (null) gets no request and restarts the preview.
            if(isScanQRCode){
                EarnPoint earnPoint = EarnPoint.fromDelimiterString(rawResult.getText());
                if(earnPoint != null) {
                    earnPoint.setAction("CONFIRM");
                    // The action is fixed to CONFIRM and the member ID is the current login user's
                    // customer number.
                    earnPoint.setMemberID(MemberAccount.loginUser().getCustNo());
                    earnPoint(earnPoint);
                } else {
                    scannerView.restartPreviewAfterDelay(1000);
                }
            }else{
                searchBook(rawResult.getText());
                // The preview restarts 1000 ms after the search is enqueued, without waiting for
                // the reply.
                scannerView.restartPreviewAfterDelay(1000);
            }

        }
    };

    /**
     * A return code of 0 opens a result screen; any other code shows an error dialog only when a
     * message is present; a null response does nothing.
     */
    private void searchBook(final String isbn) {
        DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (isFragmentVisible) {
                            // One or more books open HomeScanResultFragment in MODE_SCAN_SEARCH
                            // with the ISBN and list; an empty list opens HomeSearchFragment with
                            // the ISBN instead.
                            if(response.getData().getBookList().size()>0) {
                                addFragment(HomeScanResultFragment.newInstance(HomeScanResultFragment.MODE_SCAN_SEARCH, isbn, response.getData().getBookList()));
                            }else{
                                addFragment(HomeSearchFragment.newInstance(isbn));
                            }
                        }
                    } else if (response.getMessage() != null) {
                        if (context != null) {
                            DialogUtil.showErrorDialog(context, response.getMessage());
                        }
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "searchBook onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // Only the superclass handling runs; no preview restart is needed, because the
                // scan listener already scheduled one.
                super.onFailure(call, t);
            }

        };

        SearchRequest searchRequest = new SearchRequest(AppUtil.getApiLanguage());
        searchRequest.setRequest("book", isbn, 1, 1, "");

        // The same callback object is passed both to getService and to enqueue.
        RetrofitSingleton.getService(callback).search(searchRequest).enqueue(callback);
    }

    /**
     * Success navigates away without restarting the preview; a failure reply or a failed call
     * resumes scanning, and a null response leaves the preview stopped.
     */
    private void earnPoint(final EarnPoint earnPoint){
        // The keyboard is hidden so it does not cover the success screen or the failure dialog.
        KeyboardUtil.hideKeyboard(getView());
        DefaultRetrofitCallback<ResponseObject> callback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        addFragment(SuccessFragment.newInstance(SuccessFragment.Mode.EARN_POINTS));
                    } else {
                        // The dialog title is the server message, and the preview restarts 1000 ms
                        // after the user taps OK.
                        new MaterialDialog.Builder(context)
                                .title(response.getMessage())
                                .content(R.string.please_retry)
                                .positiveText(R.string.OK)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        scannerView.restartPreviewAfterDelay(1000);
                                    }
                                })
                                .show();
                    }

                    LogUtils.debug("DefaultRetrofitCallback", "earnPoint onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);
                // After the superclass handles the failure, scanning resumes after 1000 ms so the
                // user can try again.
                scannerView.restartPreviewAfterDelay(1000);
            }
        };

        EarnPointsRequest earnPointsRequest = new EarnPointsRequest(AppUtil.getApiLanguage(), earnPoint);
        RetrofitSingleton.getService(callback).earnPoints(earnPointsRequest).enqueue(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "12: onResume ");
        // Restarts the camera that onPause or onBackPressed stopped.
        scannerView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "12: onPause: ");
        scannerView.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment resumes the camera and reattaches the listener; hiding it pauses
        // the camera and clears the listener, so any decode while hidden is dropped.
        super.onHiddenChanged(hidden);
        LogUtils.debug(TAG, "12: hidden: " + hidden);
        if (hidden) {
            isFragmentVisible = false;
        } else {
            isFragmentVisible = true;
        }

        if(isFragmentVisible){
            scannerView.onResume();
            scannerView.setOnScannerCompletionListener(onScannerCompletionListener);
        } else {
            scannerView.onPause();
            scannerView.setOnScannerCompletionListener(null);
        }
    }
}
