/*
 * Collects a name, email, phone number, location and message for a quote on one product, checks
 * them in a fixed order, and sends them in one API request. The product name comes from the
 * launching intent and is passed through unchanged. A response with a body shows a dialog that
 * cannot be cancelled, and its Ok button closes both the dialog and the activity. onNumberClick
 * takes a View argument and is public, which is the signature a layout's onClick attribute needs.
 */
package nz.co.welrivan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nz.co.welrivan.api.ApiCallback;
import nz.co.welrivan.api.ApiClient;
import nz.co.welrivan.api.ApiService;
import nz.co.welrivan.api.model.Envelope;

import retrofit2.Call;
import retrofit2.Response;

public class QuoteActivity extends AppCompatActivity implements View.OnClickListener {
    EditText et_name, et_email, et_phone, et_message;
    Spinner sp_location;
    Button bt_send;
    /**
     * Stays null when the intent has no extras or no "productName" key, and it is sent to the API
     * as it stands.
     */
    String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        setTitle("Get A Quote");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productName = bundle.getString("productName");
        }

        et_name = (EditText) findViewById(R.id.et_name);
        et_email = (EditText) findViewById(R.id.et_email);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_message = (EditText) findViewById(R.id.et_message);
        sp_location = (Spinner) findViewById(R.id.sp_location);
        bt_send = (Button) findViewById(R.id.bt_send);

        List<String> spinnerArray = new ArrayList<>();
        // The first entry works as a prompt, and the spinner starts on it. submitQuote rejects it
        // by comparing the exact text "LOCATION", so renaming it here means changing that check
        // too.
        spinnerArray.add("LOCATION");
        spinnerArray.add("Auckland");
        spinnerArray.add("Wellington");
        spinnerArray.add("Christchurch");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_location.setAdapter(adapter);

        // The activity is the listener itself, and onClick sends only the send button's id on to
        // submitQuote.
        bt_send.setOnClickListener(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isProcessed = true;
                break;
            default:
                isProcessed = super.onOptionsItemSelected(item);
                break;
        }
        return isProcessed;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_send) {
            submitQuote();
        }
    }

    private void submitQuote() {
        String et_name_str = et_name.getText().toString();
        String et_email_str = et_email.getText().toString();
        String et_phone_str = et_phone.getText().toString();
        String et_message_str = et_message.getText().toString();
        String location = sp_location.getSelectedItem().toString();

        // Shows the selected location on every tap, before any field is checked.
        Toast.makeText(this, "location-" + location, Toast.LENGTH_SHORT).show();

        // Only the first failing field is reported, in the order name, email, phone, location,
        // message. The checks compare against the empty string only, so a value of just spaces
        // passes.
        if (et_name_str.equals("")) {
            Toast.makeText(this, "Please enter the name.", Toast.LENGTH_SHORT).show();
        } else if (et_email_str.equals("")) {
            Toast.makeText(this, "Please enter the email.", Toast.LENGTH_SHORT).show();
        } else if (et_phone_str.equals("")) {
            Toast.makeText(this, "Please enter the phone.", Toast.LENGTH_SHORT).show();
        } else if (location.equals("LOCATION")) {
            Toast.makeText(this, "Please select the location.", Toast.LENGTH_SHORT).show();
        } else if (et_message_str.equals("")) {
            Toast.makeText(this, "Please enter the message.", Toast.LENGTH_SHORT).show();
        } else {
            // The fourth argument is always the literal "q". The other values go in the order the
            // ApiService method declares.
            Call<Envelope<String>> call = ApiClient.getClient(ApiService.class).quote(et_name_str, et_email_str, et_phone_str, "q", productName, location, et_message_str);
            call.enqueue(new ApiCallback<Envelope<String>>(this) {
                @Override
                public void onResponse(Call<Envelope<String>> call, Response<Envelope<String>> response) {
                    super.onResponse(call, response);
                    final Envelope<String> envelope = response.body();
                    // An error status or an empty answer accepted nothing; ApiCallback reports it.
                    if (envelope == null) {
                        return;
                    }

                    Toast.makeText(QuoteActivity.this, "success.", Toast.LENGTH_SHORT).show();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuoteActivity.this);

                    LayoutInflater mInflater = (LayoutInflater) QuoteActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View vi = mInflater.inflate(R.layout.alert_dialog, null);

                    alertDialogBuilder.setView(vi);
                    // With this off, the back button and taps outside the dialog do nothing, so Ok
                    // is the only way out.
                    alertDialogBuilder.setCancelable(false);

                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    // If showing the dialog throws, the error is printed and the code still goes
                    // on to set up the dialog's views.
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These lookups work after show() because they search the same inflated view
                    // that was handed to the builder.
                    TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
                    TextView tv_message = (TextView) vi.findViewById(R.id.tv_message);
                    Button bt_submit = (Button) vi.findViewById(R.id.bt_submit);
                    Button bt_cancel = (Button) vi.findViewById(R.id.bt_cancel);

                    tv_title.setText("Quote submission");
                    bt_submit.setText("Ok");
                    tv_message.setText("Quote successfully submitted.");

                    bt_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // The dialog is dismissed before the activity finishes, so it is not
                            // left attached to a closed window.
                            QuoteActivity.this.finish();
                        }
                    });

                    // Hides the layout's second button, leaving one choice.
                    bt_cancel.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Envelope<String>> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }
    }

    public void onNumberClick(View view) {
        String phoneNumber = getString(R.string.toll_free);
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null));
        startActivity(intent);
    }
}
