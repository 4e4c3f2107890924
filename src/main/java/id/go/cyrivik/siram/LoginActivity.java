/*
 * Checks a username and password against the server and remembers who logged in. onCreate goes
 * straight to MainActivity if SIRAMPrefs already holds a username; otherwise it shows the form. A
 * click copies both fields and calls login, which POSTs them with Volley behind a progress dialog.
 * getParams builds the body from those copied fields, and onResponse uses them again once the
 * reply matches AppVar.LOGIN_SUCCESS. Any other reply, or a network error, is shown as a Toast and
 * the form stays open.
 */
package id.go.cyrivik.siram;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

/**
 * Login screen, the app's launcher. A successful login keeps the username in "SIRAMPrefs", so the
 * next start goes straight to MainActivity until the user logs out.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText txtusername, txtpassword;
    private Button btnlogin;
    /**
     * Set on each click and read later by getParams and onResponse, which run only once Volley
     * sends the request and the reply arrives.
     */
    private String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // onResponse writes this same file and key; if the two ever differ, a stored login is
        // never found here.
        SharedPreferences prefs = getSharedPreferences("SIRAMPrefs", Context.MODE_PRIVATE);
        // Only a missing key shows the form; any stored value counts as logged in.
        if(prefs.getString("username", null) != null){
            gotoMain();
            // gotoMain has already called finish, so returning here skips inflating a layout that
            // would never be seen.
            return;
        }
        setContentView(R.layout.activity_login);

        txtusername = (EditText)findViewById(R.id.txt_username);
        txtpassword = (EditText)findViewById(R.id.txt_password);
        btnlogin = (Button)findViewById(R.id.btn_login);

        btnlogin.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                username = txtusername.getText().toString();
                password = txtpassword.getText().toString();
                login();
            }
        });
    }

    private void login() {
        // The last argument makes the dialog not cancelable, so the user cannot close it; each
        // listener below dismisses it, or it would stay on screen.
        final ProgressDialog loading = ProgressDialog.show(this,"Mohon tunggu...","Memeriksa akun...",false,false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppVar.LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        // The body must equal AppVar.LOGIN_SUCCESS exactly. Any other text, such
                        // as the server's refusal message, goes to the else branch and is shown as
                        // it is.
                        if(s.equals(AppVar.LOGIN_SUCCESS)){
                            SharedPreferences.Editor editor = getSharedPreferences("SIRAMPrefs", Context.MODE_PRIVATE).edit();
                            editor.putString("username", username);
                            // apply changes the in-memory preferences at once and writes them to
                            // disk in the background, so the next onCreate check already sees the
                            // name.
                            editor.apply();
                            gotoMain();
                        }
                        else{
                            Toast.makeText(LoginActivity.this, s, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // An error with no message gets the fixed connection text. Otherwise the
                        // message itself is shown, which for a refused connection starts with the
                        // exception's class name.
                        if(error.getMessage()==null){
                            Toast.makeText(LoginActivity.this,"Terjadi Gangguan Koneksi Internet", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(LoginActivity.this,error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws on a null key or value; the values come from
                // getText().toString(), which does not return null.
                Map<String, String> params = new Hashtable<String, String>();
                params.put(AppVar.KEY_USERNAME, username);
                params.put(AppVar.KEY_PASSWORD, password);
                return params;
            }
        };
        RequestQueue requestQueue = AppVar.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing takes the login screen off the back stack, so Back in MainActivity does not
        // come back here.
        finish();
    }
}
