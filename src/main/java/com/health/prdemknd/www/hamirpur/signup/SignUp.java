/*
 * Sign-up screen that collects an employee id, an OTP and a designation, then posts them with
 * Volley. Plain-text replies are shown as field errors or toasts. A JSON reply is parsed on an
 * AsyncTask into the emp_dat and list_colleague preferences, and the profile screen opens once
 * is_signup has been stored. Each time the screen resumes it checks Google Play services and
 * closes when they are unavailable. The pending request is cancelled by its tag when the screen
 * stops.
 */
package com.health.prdemknd.www.hamirpur.signup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.health.prdemknd.www.hamirpur.R;
import com.health.prdemknd.www.hamirpur.VolleySingleton;
import com.health.prdemknd.www.hamirpur.database.AttendanceContract;
import com.health.prdemknd.www.hamirpur.database.HealthDatabaseHelper;
import com.health.prdemknd.www.hamirpur.database.masterTable;
import com.health.prdemknd.www.hamirpur.dialogs.OnlyProgressDialog;
import com.health.prdemknd.www.hamirpur.profile.Profile;
import com.health.prdemknd.www.hamirpur.supporter.IsConnected;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity implements AttendanceContract, masterTable {
    private TextInputLayout ti_id;
    private EditText et_id;
    private TextInputLayout ti_otp;
    private EditText et_otp;
    HealthDatabaseHelper sqlite_obj;
    private String id;
    private String otp;

    /**
     * Sent unchanged if no spinner selection callback has run before the user submits.
     */
    private String designation = "none";// default selection

    private StringRequest signup_request = null;
    private String signup_url = "http://portal.example/district/index.php/api/signup";
    private OnlyProgressDialog progressDialog = null;// to show progress while the request runs

    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private Spinner spinner_designation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);

        sqlite_obj = new HealthDatabaseHelper(this);

        /**
         * initialization
         * ....  1*-text input layout for each member
         *       2*-edit text for each member
         *       3*-spinner .............
         *       4* and adapter initialization.....
         */
        ti_id = findViewById(R.id.t_dr_id);
        ti_otp = findViewById(R.id.t_otp);
        et_otp = findViewById(R.id.et_otp);
        et_id = findViewById(R.id.et_dr_id);
        spinner_designation = findViewById(R.id.spinner_designation);

        // initialize adapter with the xml set values
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.designation, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_designation.setAdapter(adapter);

        spinner_designation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_designation.setSelection(position);
                // Stores the label text from R.array.designation; getParams sends this value.
                designation = (String) parent.getItemAtPosition(position);}
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the check repeats each time the screen comes back. Any
        // non-success result, resolvable or not, reaches this toast and finish().
        if (!checkPlayServices()) {
            Toast.makeText(this, "PlayServices not supported", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void doSignUp(View view) {
        // check form validation and network
        if (formCheck() && IsConnected.getInstance(this).isNetwork()) {
            // The dialog is dismissed in both the response and the error listener.
            progressDialog = OnlyProgressDialog.getProgressDialog();
            progressDialog.show(this.getFragmentManager(), "progress");
            userSignUp();
        } else {
            Toast.makeText(this, "No internet Access.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Trims the field texts into id and otp, which getParams reads later, and clears old errors
     * first. The id is checked before the OTP, so with both empty only the id error appears.
     * Returns true only when both are non-empty.
     */
    boolean formCheck() {
        boolean flag = false;
        otp = et_otp.getText().toString().trim();
        id = et_id.getText().toString().trim();
        ti_id.setErrorEnabled(false);
        ti_otp.setErrorEnabled(false);
        if (id.equals("")) {
            ti_id.setErrorEnabled(true);
            ti_id.setError("Id is incorrect");
        }
        // else if empty otp
        else if (otp.equals("")) {
            ti_otp.setErrorEnabled(true);
            ti_otp.setError("Plaese Enter OTP");
        } else {
            flag = true;
        }
        return flag;
    }

    private void userSignUp() {

        try {
            // Throws MalformedURLException for a bad address. The catch then skips building the
            // request, and the progress dialog stays open.
            new URL(signup_url);
            signup_request = new StringRequest(Request.Method.POST, signup_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("kim", "signup : responce-" + response);
                    progressDialog.dismiss();

                    // The trimmed reply is matched case-insensitively against three fixed
                    // messages. Any text starting with "{" counts as success. Any other reply only
                    // dismisses the dialog.
                    if (response.trim().equalsIgnoreCase("already registered")) {
                        Toast.makeText(SignUp.this, "Already Registered", Toast.LENGTH_SHORT).show();
                    } else if (response.trim().equalsIgnoreCase("otp not match")) {
                        ti_otp.setErrorEnabled(true);
                        ti_otp.setError("OTP not matched");
                    } else if (response.trim().equalsIgnoreCase("invalid employee id")) {
                        ti_id.setErrorEnabled(true);
                        ti_id.setError("_Id is not valid..");
                    } else if (response.trim().startsWith("{")) {
                        /**
                         * after success parse the employee info
                         */
                        new FirstAttendance().execute(response.trim());

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(SignUp.this, "error try again", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Priority getPriority() {
                    return Priority.IMMEDIATE;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<>();
                    param.put("eid", id);
                    param.put("otp", otp);
                    param.put("designation", designation);
                    Log.d("kim", "id :" + id + " ,desig :" + designation);
                    return param;
                }
            };
            // A 20-second timeout and no retries; a timeout goes to the error listener.
            signup_request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            signup_request.setShouldCache(false);
            // The tag is what onStop uses to cancel this request.
            signup_request.setTag("signup");
            VolleySingleton.getSingleton().getRequestQueue().add(signup_request);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param response parsing employee information here
     */

    void empInfoParser(String response) {
        // Expects {"record":{"employee":{...},"colleague":[...]}}. Employee fields are copied into
        // emp_dat: udios is saved as branch_id, and both block and address1 go into address. Any
        // exception skips editor.apply(), so none of these emp_dat changes, including is_signup,
        // are saved.
        SharedPreferences xml_data = getSharedPreferences("emp_dat", MODE_PRIVATE);
        SharedPreferences xml_colleague = getSharedPreferences("list_colleague", MODE_PRIVATE);
        SharedPreferences.Editor editor = xml_data.edit();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject rec = jsonObject.getJSONObject("record");
            if (jsonObject.has("record")) {
                JSONObject employee = rec.getJSONObject("employee");
                if (employee.has("teacher_id")) {
                    editor.putString("teacher_id", employee.getString("teacher_id"));
                }
                if (employee.has("teacher_name")) {
                    editor.putString("teacher_name", employee.getString("teacher_name"));
                }
                if (employee.has("post")) {
                    editor.putString("post", employee.getString("post"));
                }
                if (employee.has("block")) {
                    editor.putString("address", employee.getString("block"));
                }
                // Written after block, so address1 wins when the employee object has both keys.
                if (employee.has("address1")) {
                    editor.putString("address", employee.getString("address1"));
                }
                if (employee.has("udios")) {
                    editor.putString("branch_id", employee.getString("udios"));
                }
                if (employee.has("school_name")){
                    editor.putString("school_name",employee.getString("school_name"));
                }
                System.out.println(employee.optString("school_name")+"ron");

                Log.d("kim", "signup : responcessss-" + rec);
                // The flag that NetStatReceiver and onPostExecute check.
                editor.putBoolean("is_signup", true);

                // colleague array
                SharedPreferences.Editor t_editor = xml_colleague.edit();
                JSONArray colleague_array = rec.getJSONArray("colleague");

                int len = colleague_array.length();
                // list_colleague stores the count as emp_length, each name as emp_0, emp_1 and so
                // on, and each name as a key mapping to its id. For example, two colleagues with
                // the same name fill emp_0 and emp_1 with that name, and the name key keeps the
                // second id.
                t_editor.putInt("emp_length", len);

                for (int i = 0; i < len; i++) {
                    JSONObject temp = colleague_array.getJSONObject(i);
                    String temp_name = temp.getString("teacher_name");
                    System.out.println("nai chal raha haikia");

                    Log.d("kia", "colegue  " + temp);
                    t_editor.putString("emp_" + i, temp_name);
                    t_editor.putString(temp_name, temp.getString("teacher_id"));
                }
                t_editor.apply();
            }
            // apply() updates the in-memory preferences at once, so onPostExecute can read
            // is_signup right away even while the disk write is still pending.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows the Play services dialog; any
     * other error shows a toast and finishes the activity.
     */
    private boolean checkPlayServices() {
        boolean flag = false;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode))
                googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else {
                Toast.makeText(this, "This Device does'nt support this app", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancelAll by the "signup" tag keeps Volley from delivering a reply to a stopped screen.
        if (signup_request != null) {
            VolleySingleton.getSingleton().getRequestQueue().cancelAll("signup");
        }
    }

    // parses the sign up response and opens the profile


    class FirstAttendance extends AsyncTask<String ,Void,Void>{

        /**
         * Parsing runs off the main thread; onPostExecute then runs back on the main thread.
         */
        @Override
        protected Void doInBackground(String... params) {
            // Employee info parsing
            empInfoParser(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Defaults to false when the flag was never stored, so the user stays on this screen
            // and sees the error toast.
            if (!getSharedPreferences("emp_dat", MODE_PRIVATE).getBoolean("is_signup", false)) {
                Toast.makeText(SignUp.this, "error try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // switch to profile activity
            Intent intent = new Intent(SignUp.this, Profile.class);
            startActivity(intent);
            // Removes the sign-up screen, so Back from the profile does not return to it.
            finish();
        }
    }



}
