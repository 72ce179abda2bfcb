package nz.co.welrivan.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Api callback
 * Shows a progress dialog while the call runs and reports a failed call or an answer with no body;
 * screens override both methods and call super first.
 */
public class ApiCallback<T> implements Callback<T> {

    Context context;
    ProgressDialog progressDialog;

    public ApiCallback(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        progressDialog.dismiss();
        if (response.body() == null) {
            Toast.makeText(context, "Request failed: " + response.code(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, "Request failed: " + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
