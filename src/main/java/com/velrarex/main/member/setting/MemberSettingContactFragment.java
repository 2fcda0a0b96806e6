/*
 * Builds a contact-us form where the user enters phone, email, a two-level problem category and a
 * description, attaches up to three photos, and submits them as one service request. onCreateView
 * binds the views, then contactUI wires everything up. The main category spinner fills the sub
 * spinner, and the send button validates the fields before send() asks how the user wants a reply;
 * callService() then builds and enqueues the request. Photos come back through onActivityResult
 * from the camera or a picker and pass through addPhoto into two parallel lists, bitmaps for the
 * preview adapter and base64 strings for upload. A success response opens a success screen whose
 * callback forwards to the host's Listener.
 */
package com.velrarex.main.member.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.ContactProblemType;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.CallServiceRequest;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomSpinner;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.ImageUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.redeem.SuccessFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MemberSettingContactFragment extends _MainFragment {

    /**
     * Request code that onActivityResult matches to recognise a camera capture, as opposed to
     * PICK_PHOTO_CODE for the picker.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;

    /**
     * Host callback; it is only invoked from the success screen and is null-checked there, so
     * leaving it unset is allowed.
     */
    Listener listener;

    private EdittextWithInfoLayout et_phone;
    private EdittextWithInfoLayout et_email;
    private CustomSpinner spin_category;
    private CustomSpinner spin_category_2;
    private NotoSansTextView tv_category_error;
    private NotoSansTextView tv_category_2_error;
    private EdittextWithInfoLayout et_description;
    private CustomWrapView customWrapView;


    // 可以使用相機拍攝或選取照片
    private static final String FILE_PREFIX = "data:image/jpeg;base64,";
    /**
     * Request code for gallery or document picks, matched in onActivityResult.
     */
    private static final int PICK_PHOTO_CODE = 1046;
    /**
     * Target file for the camera. onLaunchCamera sets it, and the camera branch of
     * onActivityResult reads it back, so it must stay set between those two calls.
     */
    File photoFile;
    /**
     * Name of the camera file: whole seconds since the epoch plus ".jpg".
     */
    public String photoFileName = "";
    /**
     * Decoded photos shown by the preview adapter. It is kept index-aligned with bitmapBase64List:
     * addPhoto and the delete button always change both at the same index.
     */
    List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Base64 form of each photo in bitmapList, in the same order; callService maps entries 0, 1
     * and 2 to File1, File2 and File3.
     */
    List<String> bitmapBase64List = new ArrayList<>();

    // 至多上傳三張照片
    private LinearLayout btn_take_photo;
    private RecyclerView rv_preview;
    /**
     * Preview adapter that reads bitmapList directly, so callers must call notifyDataSetChanged
     * after changing the list.
     */
    Adapter adapter;

    // Contact
    ContactProblemType mainCategory;
    /**
     * Fixed main categories, filled by loadSpinnerData; spinner positions index straight into this
     * list.
     */
    List<ContactProblemType> mainCategoryList = new ArrayList<>();
    ContactProblemType subCategory;
    /**
     * Every sub category for all main categories. The third constructor argument in
     * loadSpinnerData pairs each sub type with the code of its main category.
     */
    List<ContactProblemType> subCategoryList = new ArrayList<>();
    SparseArray<List<ContactProblemType>> subTypeSparseArray = new SparseArray<>();
    /**
     * Payload of the most recent request, replaced on each callService call.
     */
    CallServiceRequest.CallService callService;

    /**
     * Creates the fragment with no arguments; all its state is set up later in onCreateView.
     */
    public static _MainFragment newInstance() {
        MemberSettingContactFragment fragment = new MemberSettingContactFragment();
        return fragment;
    }

    /**
     * Sets the host callback that the success screen uses to go back to settings.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root layout params are not resolved against
        // the container.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.member_setting_contact_fragment, null);
        // Must run before init(), because contactUI uses every view field bound here.
        findViewById(root);
        init();
        return root;
    }

    /*
     * ========================================
     * findViewById
     * ========================================
     */

    protected void findViewById(ViewGroup root) {
        // Binds each widget to its field; every later method assumes these ids exist in
        // member_setting_contact_fragment.
        et_phone = root.findViewById(R.id.et_phone);
        et_email = root.findViewById(R.id.et_email);
        spin_category = root.findViewById(R.id.spin_category);
        spin_category_2 = root.findViewById(R.id.spin_category_2);
        et_description = root.findViewById(R.id.et_description);
        tv_category_error = root.findViewById(R.id.tv_category_error);
        tv_category_2_error = root.findViewById(R.id.tv_category_2_error);
        btn_take_photo = root.findViewById(R.id.btn_take_photo);
        rv_preview = root.findViewById(R.id.rv_preview);
        customWrapView = root.findViewById(R.id.customWrapView);
    }

    /*
     * ========================================
     * init
     * ========================================
     */

    protected void init() {
        // All setup lives in contactUI; init only delegates to it.
        contactUI();

    }

    /*
     * ========================================
     * contactUI GA - ContactUs
     * ========================================
     */
    private void contactUI() {
        // Logs the screen view to analytics under the "ContactUs" screen name.
        GAManager.sendScreenView(MyApplication.getInstance(), "ContactUs");
        // 輸入欄位捲動時，整頁可滑動
        customWrapView.editTextScrolling(new EdittextWithInfoLayout[]{et_phone, et_email, et_description});
        // Fills the category lists before setDataSource is handed mainCategoryList a few lines
        // below.
        loadSpinnerData();
        et_phone.setHint(R.string.member_setting_contact_fragment_et_phone_hint);
        et_phone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        et_email.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        et_email.setHint(R.string.member_setting_contact_fragment_et_email_hint);
        spin_category.setHint(R.string.member_setting_contact_fragment_spin_category_hint);
        spin_category_2.setHint(R.string.member_setting_contact_fragment_spin_category_hint);
        // The sub spinner stays hidden until a main category is picked; displayInputInfoStyle only
        // flags it while it is visible.
        spin_category_2.setVisibility(View.GONE);
        spin_category.setDataSource(mainCategoryList);
        //載入自動帶入的資訊(會員電話和信箱號碼)
        if (MemberAccount.isLogin()) {
            MemberAccount account = MemberAccount.loginUser();
            et_phone.setText(account.getMobilePhone());
            et_email.setText(account.getEmail());
        }
        // Attaches the live email format check.
        checkEmptyInputField();
        // Horizontal list, so the photo thumbnails sit side by side in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_preview.setLayoutManager(linearLayoutManager);
        adapter = new Adapter();
        rv_preview.setAdapter(adapter);

        // Main-category listener. It keeps targetSubType as its own state, and the nested sub
        // listener reads that state to turn a sub position into an item.
        spin_category.setListener(new CustomSpinner.Listener() {
            List<ContactProblemType> targetSubType = new ArrayList<>();

            @Override
            public void onDateChanged(String Y, String M, String D) {


            }

            @Override
            public void onSpinnerPositionSelected(int pos) {
                // Spinner positions match mainCategoryList order. For example, position 2 is the
                // "H" category.
                mainCategory = mainCategoryList.get(pos);
                LogUtils.debug(TAG, "Spinner selected: " + mainCategory);
                spin_category_2.setVisibility(View.VISIBLE);
                // Filters the sub types with the chosen main code key. With "H", the list in
                // loadSpinnerData holds codes 40 to 44, so five entries can qualify.
                targetSubType = ContactProblemType.getTypeByParentKey(subCategoryList, mainCategory.getCodeKey());
                spin_category_2.setDataSource(targetSubType);
                // Clears the old sub selection and title, so the sub spinner shows its hint again
                // after the main category changes.
                spin_category_2.resetCheck();
                spin_category_2.setInputTitle(null);
                spin_category_2.setHint(R.string.member_setting_contact_fragment_spin_category_2_hint);
                // A new sub listener replaces the previous one each time, so it always indexes the
                // current targetSubType.
                spin_category_2.setListener(new CustomSpinner.Listener() {
                    @Override
                    public void onDateChanged(String Y, String M, String D) {

                    }

                    @Override
                    public void onSpinnerPositionSelected(int i) {
                        // Sub positions index into the filtered list, not into subCategoryList;
                        // this value supplies sType in callService.
                        subCategory = targetSubType.get(i);
                        LogUtils.debug(TAG, "Sub type spinner selected: " + subCategory);
                    }

                    @Override
                    public void onSpinnerKeySelected(String key) {

                    }
                });
            }

            @Override
            public void onSpinnerKeySelected(String key) {

            }
        });
        et_description.setHint(R.string.member_setting_contact_fragment_et_description_hint);
        // Shows at least three lines so the description box looks like a multi-line field.
        et_description.getEditText().setMinLines(3);
        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item order matters: position 0 is camera capture and every other position is the
                // picker, as onSelection checks below.
                List<String> items = new ArrayList<>();

                items.add(getString(R.string.member_setting_contact_take_photo));
                items.add(getString(R.string.member_setting_contact_pick_photo));
                new MaterialDialog.Builder(context).items(items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position == 0) {
                                    // Goes through the permissions dispatcher rather than calling
                                    // onLaunchCamera directly; the dispatcher is also given the
                                    // permission results in onRequestPermissionsResult.
                                    MemberSettingContactFragmentPermissionsDispatcher.onLaunchCameraWithPermissionCheck(MemberSettingContactFragment.this, getView());
                                } else {
                                    MemberSettingContactFragment.this.onPickPhoto(getView());
                                }
                            }
                        })
                        .show();
            }
        });

        // Shows the send button in the shared wrap view; the other wrap view callbacks do nothing
        // on this screen.
        customWrapView.showSendBtn(true);
        customWrapView.setListener(new CustomWrapView.Listener() {

            @Override
            public void onClickScan() {

            }

            @Override
            public void onClickSorting() {

            }

            @Override
            public void onClickSetting() {

            }

            @Override
            public void onClickSend() {
                // Marks every invalid field first, so the user sees all errors even when sending
                // is blocked.
                displayInputInfoStyle();
                // Same checks as displayInputInfoStyle, plus a non-empty sub spinner. A sub
                // spinner can only be filled after a main pick, so mainCategory and subCategory
                // are set by the time send() leads to callService.
                if (!et_phone.isEmpty() &&
                        !et_email.isEmpty() &&
                        AppUtil.isValidEmail(et_email.getText()) &&
                        !spin_category.isEmpty() &&
                        !spin_category_2.isEmpty() &&
                        !et_description.isEmpty()) {
                    send();
                }
            }
        });


    }

    /**
     * Rebuilds both category lists from string resources; clearing them first keeps a repeat call
     * from adding duplicates.
     */
    private void loadSpinnerData() {
        // 問題主類別 A、B、H、I、J，以及各自的子類別
        mainCategoryList.clear();
        // Main entries get an empty parent key, which marks them as top-level.
        mainCategoryList.add(new ContactProblemType("A", getString(R.string.member_setting_contact_problem_type_a), ""));
        mainCategoryList.add(new ContactProblemType("B", getString(R.string.member_setting_contact_problem_type_b), ""));
        mainCategoryList.add(new ContactProblemType("H", getString(R.string.member_setting_contact_problem_type_h), ""));
        mainCategoryList.add(new ContactProblemType("I", getString(R.string.member_setting_contact_problem_type_i), ""));
        mainCategoryList.add(new ContactProblemType("J", getString(R.string.member_setting_contact_problem_type_j), ""));
        subCategoryList.clear();
        subCategoryList.add(new ContactProblemType("1", getString(R.string.member_setting_contact_problem_type_1), "A"));
        subCategoryList.add(new ContactProblemType("2", getString(R.string.member_setting_contact_problem_type_2), "A"));
        subCategoryList.add(new ContactProblemType("3", getString(R.string.member_setting_contact_problem_type_3), "A"));

        subCategoryList.add(new ContactProblemType("6", getString(R.string.member_setting_contact_problem_type_6), "B"));
        subCategoryList.add(new ContactProblemType("7", getString(R.string.member_setting_contact_problem_type_7), "B"));
        subCategoryList.add(new ContactProblemType("8", getString(R.string.member_setting_contact_problem_type_8), "B"));

        subCategoryList.add(new ContactProblemType("40", getString(R.string.member_setting_contact_problem_type_40), "H"));
        subCategoryList.add(new ContactProblemType("41", getString(R.string.member_setting_contact_problem_type_41), "H"));
        subCategoryList.add(new ContactProblemType("42", getString(R.string.member_setting_contact_problem_type_42), "H"));
        subCategoryList.add(new ContactProblemType("43", getString(R.string.member_setting_contact_problem_type_43), "H"));
        subCategoryList.add(new ContactProblemType("44", getString(R.string.member_setting_contact_problem_type_44), "H"));

        subCategoryList.add(new ContactProblemType("47", getString(R.string.member_setting_contact_problem_type_47), "I"));
        subCategoryList.add(new ContactProblemType("48", getString(R.string.member_setting_contact_problem_type_48), "I"));
        subCategoryList.add(new ContactProblemType("49", getString(R.string.member_setting_contact_problem_type_49), "I"));

        subCategoryList.add(new ContactProblemType("52", getString(R.string.member_setting_contact_problem_type_52), "J"));
        subCategoryList.add(new ContactProblemType("53", getString(R.string.member_setting_contact_problem_type_53), "J"));
    }

    private void setUpSubTypeSpinner() {


    }

    /*
     * ========================================
     * not filled info show error
     * ========================================
     */
    private void displayInputInfoStyle() {
        // 檢查欄位是否已填寫，若有部分未填寫，標記該欄位為必填
        if (et_phone.isEmpty()) {
            // The error text is cannot_blank filled with the field's own hint, so the message
            // names the field.
            et_phone.setInfo(0, String.format(getString(R.string.cannot_blank), et_phone.getHint()), true);
        } else {
            // Passing 0 clears any earlier error on the field.
            et_phone.setInfo(0);
        }
        if (et_email.isEmpty()) {
            // An empty email gets the blank message; the format check below only runs when there
            // is text.
            et_email.setInfo(0, String.format(getString(R.string.cannot_blank), et_email.getHint()), true);
        } else if (!AppUtil.isValidEmail(et_email.getText())) {
            // E-mail格式錯誤
            et_email.setInfo(R.string.member_register_fragment_et_email_label_format_error, null, true);
        } else {
            // Valid email, so the earlier error is cleared.
            et_email.setInfo(0);
        }

        if (et_description.isEmpty()) {
            et_description.setInfo(0, String.format(getString(R.string.cannot_blank), et_description.getHint()), true);
        } else {
            et_description.setInfo(0);
        }

        // Spinners have no built-in error text; a separate TextView is shown and the spinner is
        // switched into its error state.
        if (spin_category.isEmpty()) {
            tv_category_error.setVisibility(View.VISIBLE);
            spin_category.setError(true);
        } else {
            tv_category_error.setVisibility(View.GONE);
            spin_category.setError(false);
        }

        // The sub spinner is only judged while visible, so before any main pick only the main
        // category shows an error.
        if (spin_category_2.getVisibility() == View.VISIBLE) {
            if (spin_category_2.isEmpty()) {
                tv_category_2_error.setVisibility(View.VISIBLE);
                spin_category_2.setError(true);
            } else {
                tv_category_2_error.setVisibility(View.GONE);
                spin_category_2.setError(false);
            }
        }
    }

    /*
     * ========================================
     * check input data is or not correct
     * ========================================
     */
    private void checkEmptyInputField() {
        // Live email check on every keystroke.
        et_email.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 輸入時檢查 email 格式是否正確
                if (!AppUtil.isValidEmail(s) && s.length() != 0) {
                    // email格式錯誤
                    et_email.setInfo(R.string.member_register_fragment_et_email_label_format_error, null, true);
                } else {
                    // Also reached for a valid address, which removes a stale format error.
                    et_email.setInfo(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*
     * ========================================
     * sending info method
     * ========================================
     */
    private void send() {
        //聯絡方式dialog
        final Dialog dialog = new Dialog(context, R.style.NoMarginDialog);
        // Dialog asking whether to be contacted by phone or by email; nothing is sent until one
        // option is tapped.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.member_setting_contact_fragment_method_dialog);
        // Changes the window attributes so the dialog spans the width and sits at the bottom of
        // the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        ImageView iv_close = dialog.findViewById(R.id.view_close);
        TextView tv_phone = dialog.findViewById(R.id.tv_phone);
        TextView tv_email = dialog.findViewById(R.id.tv_email);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses; no request is made.
                dialog.dismiss();
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Choosing phone sends reply code "1".
                callService("1");
            }
        });
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Choosing email sends reply code "0".
                callService("0");
            }
        });
        dialog.show();

    }

    /**
     * Builds a CallServiceRequest from the form, attaches the photos and enqueues it. reply is "1"
     * for phone or "0" for email, as chosen in send().
     */
    private void callService(String reply) {
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject response) {
                // Logs the whole response as JSON for debugging.
                LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(response));
                // A null response does nothing: no success screen and no error dialog.
                if (response != null) {
                    if (response.getReturnCode() == 0 /* Success */) {
                        // Success uses SuccessFragment in its CHANGE_PW mode.
                        _MainFragment successFragment = SuccessFragment.newInstance
                                (SuccessFragment.Mode.CHANGE_PW);
                        GAManager.sendScreenView(MyApplication.getInstance(), "ContactUs_Success");
                        // The listener is attached after addFragment, on the same instance that
                        // was added.
                        addFragment(successFragment);
                        ((SuccessFragment) successFragment).setListener(new SuccessFragment.Listener() {
                            @Override
                            public void goSettingPage() {
                                // Closes the success screen first, then lets the host move to
                                // settings.
                                closeTopFragment();
                                if (listener != null)
                                    listener.goSettingPage();
                            }
                        });
                    } else {
                        // A non-zero return code shows the server's message.
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                // Network failures are left to DefaultRetrofitCallback's own handling.
                super.onFailure(call, t);
            }
        };

        // The request takes the app's API language; createCallService must run before getData so
        // the payload is set.
        CallServiceRequest request = new CallServiceRequest(AppUtil.getApiLanguage());
        request.createCallService();
        callService = request.getData();
        // Needs mainCategory and subCategory to be set. The send button's checks guarantee this
        // before send() can lead here.
        callService.setmType(mainCategory.getCodeKey());
        callService.setsType(subCategory.getCodeKey());
        callService.setReply(reply);
        callService.setEmail(et_email.getText());
        callService.setPhone(et_phone.getText());
        // The phone field fills both the phone and tel slots.
        callService.setTel(et_phone.getText());
        callService.setContent(et_description.getText());
        // 附加使用者已選取的照片
        if (bitmapBase64List.size() > 0) {
            if (bitmapBase64List.size() == 3) {
                callService.setFile1(FILE_PREFIX + bitmapBase64List.get(0));
                callService.setFile2(FILE_PREFIX + bitmapBase64List.get(1));
                callService.setFile3(FILE_PREFIX + bitmapBase64List.get(2));
            } else if (bitmapBase64List.size() == 2) {
                callService.setFile1(FILE_PREFIX + bitmapBase64List.get(0));
                callService.setFile2(FILE_PREFIX + bitmapBase64List.get(1));
            } else if (bitmapBase64List.size() == 1) {
                callService.setFile1(FILE_PREFIX + bitmapBase64List.get(0));
            }
        }
        LogUtils.debug(TAG, "callService: " + GsonHelper.toJson(request));
        // Asynchronous; the callback above handles the result.
        RetrofitSingleton.getService(callback).callService(request).enqueue(callback);

    }

    /*
     * ========================================
     * take photo method
     * ========================================
     */
    public void onLaunchCamera(View view) {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Whole seconds are used, so two captures in the same second share a file name.
        photoFileName = Long.valueOf(System.currentTimeMillis() / 1000).toString() + ".jpg";
        photoFile = ImageUtil.getPhotoFileUri(context, photoFileName);
        // wrap File object into a content provider
        // required for API >= 24
        Uri fileProvider = FileProvider.getUriForFile(context, "com.velrarex.hk.fileprovider", photoFile);
        // Asks the camera to write the full image into photoFile, which onActivityResult reads
        // back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        // If you call startActivityForResult() using an intent that no app can handle, your app will crash.
        // So as long as the result is not null, it's safe to use the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Opens a photo picker whose result comes back under PICK_PHOTO_CODE; the view argument is not
     * used.
     */
    public void onPickPhoto(View view) {
        // API 19 and above use ACTION_GET_CONTENT with multiple selection allowed, so results can
        // arrive as ClipData.
        if (Build.VERSION.SDK_INT > 18) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(intent, PICK_PHOTO_CODE);
        } else {
            // Create intent to Open Image applications like Gallery, Google Photos
            Intent gallery =
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Older devices use ACTION_PICK on external images, which returns one URI through
            // getData.
            gallery.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            // If you call startActivityForResult() using an intent that no app can handle, your app will crash.
            // So as long as the result is not null, it's safe to use the intent.
            if (gallery.resolveActivity(context.getPackageManager()) != null) {
                // Bring up gallery to select a photo
                startActivityForResult(gallery, PICK_PHOTO_CODE);
            }
        }

    }

    /*
     * ========================================
     * onActivityResult
     * ========================================
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // by this point we have the camera photo on disk
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // RESULT_OK holds if the photo was truly taken
            if (resultCode == Activity.RESULT_OK) {
                // Reads the file that the camera wrote to photoFile and decodes it through
                // ImageUtil.getBitmap.
                Bitmap fixBitmap = ImageUtil.getBitmap(photoFile.getAbsolutePath());
                // Goes through addPhoto, so the three-photo limit applies to camera shots as well.
                addPhoto(fixBitmap);

                // notify adapter
                adapter.notifyDataSetChanged();
            } else { // Result was a failure
                // A cancelled or failed capture only logs; nothing is added.
                LogUtils.debug(TAG, "Picture wasn't taken!");
            }
        }


        // Handles the picker result; this branch does not check resultCode, only that data is
        // present.
        if ((requestCode == PICK_PHOTO_CODE && data != null)) {
            // Multi-select returns ClipData; each URI is turned into a file path and decoded.
            if (data.getClipData() != null) {
                LogUtils.debug(TAG, String.valueOf(data.getClipData().getItemCount()));
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    Uri uri = data.getClipData().getItemAt(i).getUri();
                    Bitmap fixBitmap = ImageUtil.getBitmap(ImageUtil.getRealPathFromURI(context, uri));
                    // Each item passes through addPhoto separately. Picking four with one already
                    // attached adds two and then shows the limit error twice.
                    addPhoto(fixBitmap);
                }
            } else {
                // Single-select path: decodes straight from the content stream instead of a file
                // path.
                Uri photoUri = data.getData();
                InputStream imageStream = null;
                try {
                    imageStream = context.getContentResolver().openInputStream(photoUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel instead of four, halving the decode memory.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream, null, options);
                    if (selectedImage != null) {
                        // Compresses before storing, which also shrinks the base64 upload.
                        Bitmap fixBitmap = ImageUtil.compressedImage(selectedImage);
                        addPhoto(fixBitmap);
                    } else {
                        // decodeStream returned null, so the content was not a decodable image.
                        DialogUtil.showErrorDialog(context, getString(R.string.error_occur), getString(R.string.please_retry));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    DialogUtil.showErrorDialog(context, getString(R.string.error_occur), getString(R.string.please_retry));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // Large images can run out of memory while decoding; this is caught and
                    // reported instead of crashing.
                    DialogUtil.showErrorDialog(getActivity(), "No memory");
                } finally {
                    // Closes the stream whether decoding worked or not.
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // notify adapter
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a photo to both parallel lists unless three are already held, then shows or hides the
     * add button. For example, with two held the third is added and the button hides; with three
     * held the error shows and nothing is added.
     */
    private void addPhoto(Bitmap bitmap) {
        // At the limit the new bitmap is dropped, and its base64 form is never computed.
        if (bitmapList.size() >= 3) {
            showMaximumError();
            btn_take_photo.setVisibility(View.GONE);
        } else {
            bitmapList.add(bitmap);
            bitmapBase64List.add(ImageUtil.toBase64(bitmap));
            btn_take_photo.setVisibility(View.VISIBLE);
        }
        // Visibility is finally set from the real count, overriding the branch above.
        if (bitmapList.size() >= 3) {
            btn_take_photo.setVisibility(View.GONE);
        } else {
            btn_take_photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes permission results to the dispatcher so it can continue the camera launch it started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MemberSettingContactFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }


    /**
     * Horizontal preview of bitmapList, where each cell has a rounded thumbnail and a delete
     * button.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with a null parent, so the cell layout's root params are not applied
            // against the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_setting_contact_preview_photo_list, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            Bitmap bitmap = bitmapList.get(position);
            holder.iv_thumbnail.setRadiusDP(5.0F);
            holder.iv_thumbnail.setRounded(true, true, true, true);
            holder.iv_thumbnail.setImageBitmap(bitmap);
            // Scrolls the page to the bottom on every bind, so newly added previews come into
            // view.
            customWrapView.scrollToBottom();
            // The click handler removes the entry at the position captured during this bind.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bitmapList.remove(position);
                    // Removes the same index from both lists so photo and upload data stay
                    // aligned.
                    bitmapBase64List.remove(position);
                    notifyDataSetChanged();
                    // Dropping below three brings the add button back.
                    if (bitmapList.size() < 3) {
                        btn_take_photo.setVisibility(View.VISIBLE);
                    }
                }
            });

            // 點選「x」符號，可刪除照片
        }

        @Override
        public int getItemCount() {
            // The count follows bitmapList directly.
            return bitmapList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RoundedSquareImageView iv_thumbnail;
            ImageView iv_delete;

            public ViewHolder(View view) {
                super(view);
                iv_thumbnail = view.findViewById(R.id.iv_thumbnail);
                iv_delete = view.findViewById(R.id.iv_delete);

            }
        }
    }

    /**
     * Delegates to the base fragment's dialog for permissions the user chose never to be asked
     * about again.
     */
    void showNeverAskPopup() {
        showNeverAgainPermissionDialog();
    }

    /**
     * Error shown when a fourth photo is attempted.
     */
    private void showMaximumError() {
        DialogUtil.showErrorDialog(context, getString(R.string.member_setting_contact_fragment_image_upload_count_message), getString(R.string.please_retry));
    }

    /**
     * Implemented by the host and called once the success screen has been closed.
     */
    public interface Listener {
        void goSettingPage();
    }

}
