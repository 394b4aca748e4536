/*
 * Collects a free-text report, an optional photo with caption and a set of checked recipient
 * offices, then sends them with the device's location. Submit builds the recipient list and checks
 * the text; on API 23 and up it first requests phone-state, location and, when a photo is
 * attached, storage permissions. sendReport then needs GPS on: it waits one second and calls
 * sendEmail, or offers the location settings screen, whose return (request 100) runs sendReport
 * again. sendEmail packs everything into a ReportInfo for SendReportAsysnTask, and
 * parsePoliceStation reads a JSON reply. The upload flag and mPhotoImagePath are shared by the
 * photo button, the image result and the reset after a successful send.
 */
package com.calrorex.Mangalore_City_Police;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.AsynTask.SendReportAsysnTask;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.ReportInfo;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Auto_Cab_ComplaintActivity extends MPBaseActivity implements View.OnClickListener {
    /**
     * Request code for AddImageCaptionActivity; onActivityResult matches it to read back the photo
     * path and caption.
     */
    private static final int REQUEST_CHOOSER_IMAGE = 123;
    RelativeLayout root;
    /**
     * Null while no photo is attached; chechForPermissions uses it to decide whether storage
     * permission is needed, and sendEmail to decide whether a caption is added.
     */
    String mPhotoImagePath = null;
    TextView et_report;
    Button bt_upload_photo, submit;
    CheckBox control_room, dcp_crime, dcp_law_order, commissioner_police;
    /**
     * True while the photo button offers upload; an accepted image sets it false, so the next tap
     * removes the photo instead of choosing one.
     */
    boolean upload = true;
    /**
     * Rebuilt on each submit from the checkboxes, in the fixed order control room, law and order,
     * crime, commissioner.
     */
    ArrayList<String> recipientsList = new ArrayList<String>();
    String report_Text;
    String[] recipients;
    /**
     * Two request codes keep the send flow and the photo flow apart in onRequestPermissionsResult.
     */
    public static int PERMISSIONS_REQUEST_READ_PHONE_STATE_EXTERNAL_STORAGE = 10;
    public static int PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 11;
    DeviceLocation deviceLocation;
    String caption_text;
    /**
     * The theme is set before super.onCreate and the window feature before setContentView, since
     * Android applies neither later.
     */
    public void onCreate(Bundle savedInstanceState) {
        set_current_activity(LDConstants.APP_FEATURES.REPORT_COMPLAINT);
        setTheme(R.style.Theme_Sherlock);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getSupportActionBar().hide();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.demo_complaint);
        intialize();
        // Created here, before onResume starts it, so the field is never null when onResume,
        // onPause or sendReport use it.
        deviceLocation = new DeviceLocation(this);
        Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Report Incident/Give Info");
    }

    private void intialize() {
        root = (RelativeLayout) findViewById(R.id.root);
        bt_upload_photo = (Button) findViewById(R.id.bt_upload_photo);
        bt_upload_photo.setOnClickListener(this);
        et_report = (TextView) findViewById(R.id.et_report);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        control_room = (CheckBox) findViewById(R.id.control_room);
        dcp_crime = (CheckBox) findViewById(R.id.dcp_crime);
        dcp_law_order = (CheckBox) findViewById(R.id.dcp_law_order);
        commissioner_police = (CheckBox) findViewById(R.id.commissioner_police);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_upload_photo:
                if (upload) {
                    // If storage permission is missing, a request is issued and selectImage runs
                    // later from onRequestPermissionsResult; nothing opens now.
                    if(chechForExternalStoragePermissions())
                        selectImage();
                } else {
                    // caption_text is left as it was, but it is read only while mPhotoImagePath is
                    // non-null.
                    mPhotoImagePath = null;
                    bt_upload_photo.setText("Upload Photo");
                    upload = true;
                }

                break;

            case R.id.submit:
                if (Utilities.isNetworkAvailable_UI(this)) {
                    // Cleared first so repeated submits do not pile up duplicate recipients.
                    recipientsList.clear();
                    if (control_room.isChecked()) {
                        recipientsList.add(LDConstants.CONTRAOLL_ROOM);
                    }
                    if (dcp_law_order.isChecked()) {
                        recipientsList.add(LDConstants.DCP_LAW_ORDER);
                    }
                    if (dcp_crime.isChecked()) {
                        recipientsList.add(LDConstants.DCP_CRIME);
                    }
                    if (commissioner_police.isChecked()) {
                        recipientsList.add(LDConstants.COMMISSIONER);
                    }
                    // Example: with only crime and commissioner checked the list is [DCP_CRIME,
                    // COMMISSIONER] and the text check runs; with none checked the prompt is shown
                    // and nothing is sent.
                    if (recipientsList.size() > 0) {
                        report_Text = et_report.getText().toString().trim();
                        if (report_Text.length() > 0) {

                            // Below API 23 permissions are granted at install time, so the report
                            // goes out directly.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                                sendReport();
                            } else {
                                chechForPermissions();
                            }
                        } else {
                            Utilities.showdDialog_Onclick_close("Please Enter Information", this);
                        }
                    } else {
                        Utilities.showdDialog_Onclick_close("Please select any one or more option to send Information", this);
                    }

                }
                break;
        }
    }

    /**
     * Shared by both permission helpers; each one clears it before filling it.
     */
    ArrayList<String> permissionsToRequest = new ArrayList<String>();

    /**
     * Requests only what is missing. Storage counts only when a photo is attached, and a missing
     * fine location adds both coarse and fine. Example: phone state granted, fine location denied,
     * photo attached with storage granted gives [ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION].
     */
    private void chechForPermissions() {
        permissionsToRequest.clear();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && mPhotoImagePath != null) || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && mPhotoImagePath != null) {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // The answer arrives in onRequestPermissionsResult, which sends the report only if
            // every requested permission was granted.
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                    PERMISSIONS_REQUEST_READ_PHONE_STATE_EXTERNAL_STORAGE);

        } else {
            sendReport();
        }
    }

    /**
     * Returns true only when storage permission is already held; false means a request is in
     * flight and selectImage is deferred to the permission result.
     */
    private Boolean chechForExternalStoragePermissions() {
        permissionsToRequest.clear();
        Boolean grantedCheck = false;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                    PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        } else {
            grantedCheck = true;
        }
        return grantedCheck;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE_EXTERNAL_STORAGE) {
            // i reaches grantResults.length only when no entry was denied. An empty result array,
            // from a cancelled request, sends nothing.
            int i = 0;
            for (; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
            if (grantResults.length > 0 && i == grantResults.length) {
                sendReport();
            }
        } else if (requestCode == PERMISSIONS_REQUEST_EXTERNAL_STORAGE) {
            // Same rule for the photo flow: selectImage opens only when every entry was granted
            // and the array is not empty.
            int i = 0;
            for (; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
            if (grantResults.length > 0 && i == grantResults.length) {
                selectImage();
            }
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 100 is the location settings screen opened from sendReport's dialog. Any
            // result code calls sendReport again, which re-checks GPS and shows the dialog again
            // if it is still off.
            case 100:
                sendReport();
                break;
            case REQUEST_CHOOSER_IMAGE:
                // A cancelled chooser leaves the earlier photo state and button label unchanged.
                if (resultCode == RESULT_OK) {

                    // Path and caption come back as the "images" and "caption_text" extras of the
                    // returned intent.
                    mPhotoImagePath = data
                            .getStringExtra("images");
                    caption_text = data.getStringExtra("caption_text");
                    bt_upload_photo.setText("Remove Photo");
                    upload = false;

                }
                break;
        }
    }

    /**
     * Starts location updates if they are stopped, since sendEmail reads the current location from
     * deviceLocation.
     */
    protected void sendReport() {

        if (!deviceLocation.isRunning())
            deviceLocation.start();
        if (Utilities.checkGpsEnabled(this)) {
            // The one-second delay gives the updates just started time before sendEmail reads
            // them; root only provides the handler for the post.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendEmail();
                }
            }, 1000);
        } else {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage("Enable gps to send report");
            ad.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }
            );
            ad.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Its return is handled by case 100 in onActivityResult.
                            startActivityForResult(
                                    new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                    100);
                        }
                    }
            );
            ad.show();
        }
    }

    protected void sendEmail() {
        String mail_body = "";
        String long_lat = "";
        // toArray fills an array that already has the list's exact size.
        recipients = new String[recipientsList.size()];
        recipients = recipientsList.toArray(recipients);
        Location loct = null;
        // Up to five back-to-back calls to showCurrentLocation, with no wait between them. If all
        // five return null, long_lat stays empty.
        int count = 5;
        while (count-- > 0) {
            loct = deviceLocation.showCurrentLocation();
            if (loct != null)
                break;
        }
        if (loct != null) {
            long_lat = "http://maps.google.com?q=" + loct.getLatitude() + "," + loct.getLongitude();

        }
        // The caption goes in only when a photo is attached.
        if (mPhotoImagePath != null) {
            if (caption_text.length() > 0)
                mail_body += "<b>Caption :</b><br>"
                        + caption_text + "<br><br>";
        }


        mail_body += long_lat + "<br><br>";
        mail_body += "<b>IMEIU :</b><br>"
                + Utilities.getIMEI(this) + "<br><br>";


        // The labelled HTML string, not the bare number, is what setPhoneNumber receives below.
        String phone_Number = "<br><b>Phone Number :</b>"
                + Utilities.getPhoneNumber(this);

        mail_body += phone_Number + "<br><br>";
         mail_body += "<b>Report :</b> <br><br>" + report_Text;

        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setCaption(caption_text);
        reportInfo.setReport(report_Text);
        reportInfo.setIMIE(Utilities.getIMEI(this));
        reportInfo.setLoct(long_lat);
        reportInfo.setUrl(mPhotoImagePath);
        reportInfo.setPhoneNumber(phone_Number);
        // Joins the recipients with commas: [A, B, C] becomes "A,B,C".
        String to = "";
        for (int i = 0; i < recipients.length; i++) {
            if (to == "")
                to = recipients[i];
            else
                to += "," + recipients[i];

        }
        reportInfo.setToSend(to);


        // Runs in the background; this activity is passed in alongside the report.
        SendReportAsysnTask sendReportAsysnTask = new SendReportAsysnTask(this,
                reportInfo);
        sendReportAsysnTask.execute();

    }

    /**
     * Offers the three entries of the uplodOption array. The first opens AddImageCaptionActivity
     * with isTakePic true, the second opens it without that extra, and the third closes the
     * dialog. Both opening entries return under REQUEST_CHOOSER_IMAGE.
     */
    private void selectImage() {
        final CharSequence[] options = getResources().getStringArray(R.array.uplodOption);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.upload_photo));
        builder.setInverseBackgroundForced(true);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(options[0])) {
                    Intent intent = new Intent(Auto_Cab_ComplaintActivity.this, AddImageCaptionActivity.class);
                    intent.putExtra("isTakePic", true);
                    startActivityForResult(intent, REQUEST_CHOOSER_IMAGE);

                } else if (options[item].equals(options[1])) {
                    Intent intent = new Intent(Auto_Cab_ComplaintActivity.this, AddImageCaptionActivity.class);
                    startActivityForResult(intent, REQUEST_CHOOSER_IMAGE);


                } else if (options[item].equals(options[2])) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();


    }


    /**
     * Handles the server reply. Only a response_code of exactly "UPLOADNF1" resets the form; any
     * other code, unparsable JSON or a missing key shows the failure dialog.
     */
    public void parsePoliceStation(String response) {
        try {
            JSONObject result = new JSONObject(response);

            if (result.getString("response_code").equals("UPLOADNF1")) {
                Utilities.showdDialog_Onclick_close(
                        "Report Sent Successfully", this);
                // Resets the photo and the text, but the checkbox selections stay as they were.
                mPhotoImagePath = null;
                bt_upload_photo.setText("Upload Photo");
                et_report.setText("");
                upload = true;
            } else {
                Utilities.showdDialog_Onclick_close("Report Sent Failed, Try again",
                        this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utilities.showdDialog_Onclick_close("Report Sent Failed, Try again", this);
        }
    }

    @Override
    public void onMPResume() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so location runs only while the screen is visible;
        // sendReport restarts it if needed.
        deviceLocation.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deviceLocation.stop();
    }

}
