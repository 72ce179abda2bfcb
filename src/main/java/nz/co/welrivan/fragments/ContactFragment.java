/*
 * Runs the contact screen, a form with name, email, phone, message and a location spinner, plus a
 * toll-free number that opens the dialer. Tapping send checks the fields in order and posts them
 * through ApiService.contactUs. On an accepted answer it shows a dialog whose Ok button closes it
 * and resets the form. Both the send button and the toll-free text are routed through this
 * fragment's single onClick.
 */
package nz.co.welrivan.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nz.co.welrivan.R;
import nz.co.welrivan.api.ApiCallback;
import nz.co.welrivan.api.ApiClient;
import nz.co.welrivan.api.ApiService;
import nz.co.welrivan.api.model.Envelope;

import retrofit2.Call;
import retrofit2.Response;

public class ContactFragment extends Fragment implements View.OnClickListener {

    TextView tv_tollFree;
    EditText et_name, et_email, et_phone, et_message;
    Spinner sp_location;
    Button bt_send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        if (getActivity()!=null){
            getActivity().setTitle("Contact us");
        }

        et_name = (EditText) view.findViewById(R.id.et_name);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_message = (EditText) view.findViewById(R.id.et_message);
        sp_location = (Spinner) view.findViewById(R.id.sp_location);
        bt_send = (Button) view.findViewById(R.id.bt_send);
        tv_tollFree =  (TextView) view.findViewById(R.id.tv_tollFree);

        // Index 0 is a prompt rather than a place. submitContact rejects it by comparing the text
        // "LOCATION", and the reset sets the selection back to 0, so the label and that check must
        // change together.
        final List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add("LOCATION");
        spinnerArray.add("Auckland");
        spinnerArray.add("Wellington");
        spinnerArray.add("Christchurch");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_location.setAdapter(adapter);
        // Both views share this fragment as listener, and onClick tells them apart by view id.
        tv_tollFree.setOnClickListener(this);
        bt_send.setOnClickListener(this);

        return view;

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.bt_send) {
            submitContact();
        }
        else if (view.getId() == R.id.tv_tollFree) {
            String phone = getString(R.string.toll_free);
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed. fromParts encodes the number as a tel URI.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
            startActivity(intent);
        }
    }

    private void submitContact() {

        // Values are read as typed and not trimmed; the checks below compare only against the
        // empty string.
        String name = et_name.getText().toString();
        String email = et_email.getText().toString();
        String phone = et_phone.getText().toString();
        String message = et_message.getText().toString();
        String location = sp_location.getSelectedItem().toString();
        Toast.makeText(getContext(), "location-" + location, Toast.LENGTH_SHORT).show();

        // Only the first failing check is reported, so with both name and email empty the user
        // sees only the name message.
        if (name.equals("")) {
            Toast.makeText(getContext(), "Please enter the name.", Toast.LENGTH_SHORT).show();
        }else if (email.equals("")) {
            Toast.makeText(getContext(), "Please enter the email.", Toast.LENGTH_SHORT).show();
        }else if (phone.equals("")) {
            Toast.makeText(getContext(), "Please enter the phone.", Toast.LENGTH_SHORT).show();
        } else if (location.equals("LOCATION")) {
            Toast.makeText(getContext(), "Please select the location.", Toast.LENGTH_SHORT).show();
        } else if (message.equals("")) {
            Toast.makeText(getContext(), "Please enter the message.", Toast.LENGTH_SHORT).show();
        } else {
            // A new service instance is created for each submit, with "c" passed as the type
            // field.
            Call<Envelope<String>> call = ApiClient.getClient(ApiService.class).contactUs(name,email,phone,"c",location,message);
            call.enqueue(new ApiCallback<Envelope<String>>(getContext()) {
                @Override
                public void onResponse(Call<Envelope<String>> call, Response<Envelope<String>> response) {
                    // The base callback runs first and reports an error status or an empty answer;
                    // the success dialog below shows only for an accepted request, and only while the
                    // fragment is still attached.
                    super.onResponse(call, response);
                    Envelope<String> envelope = response.body();
                    if (envelope == null || getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "success.", Toast.LENGTH_SHORT).show();
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    // Inflated with no parent, because the dialog supplies its own container
                    // through setView.
                    final View dialogView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog, null);
                    alertDialogBuilder.setView(dialogView);
                    // Back and outside taps cannot close the dialog, which leaves Ok as the only
                    // way out.
                    alertDialogBuilder.setCancelable(false);

                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    // If show throws, the error is printed and the views below are still filled
                    // in.
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                    TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
                    Button bt_submit = (Button) dialogView.findViewById(R.id.bt_submit);
                    Button bt_cancel =  (Button) dialogView.findViewById(R.id.bt_cancel);

                    tv_title.setText("Contact us submission");
                    bt_submit.setText("Ok");
                    tv_message.setText("Your contact request successfully submitted.");

                    bt_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears every field and puts the spinner back on the index 0 prompt,
                            // ready for a new request.
                            alertDialog.dismiss();
                            et_name.setText("");
                            et_email.setText("");
                            et_phone.setText("");
                            et_message.setText("");
                            sp_location.setSelection(0);
                        }
                    });

                    // Hiding cancel leaves a single Ok button.
                    bt_cancel.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<Envelope<String>> call, Throwable t) {
                    // Failure handling is left entirely to ApiCallback.
                    super.onFailure(call, t);
                }
            });
        }

    }
}
