/*
 * Guides the user through a step-by-step questionnaire held in a ViewFlipper: environment, then
 * terrain, then requirement, then a height or weight slider. Each answer is stored in a field as
 * the exact string later sent to the API's findSolution query. The reply is shown in a
 * RecyclerView through SolutionListAdapter. The adapter calls back here to open product details,
 * open a PDF viewer or start the dialer. The "not sure" choices skip the flow and offer a call to
 * the toll-free number instead.
 */
package nz.co.welrivan.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import nz.co.welrivan.PdfViewActivity;
import nz.co.welrivan.ProductDetailActivity;
import nz.co.welrivan.R;
import nz.co.welrivan.adapters.SolutionListAdapter;
import nz.co.welrivan.api.ApiCallback;
import nz.co.welrivan.api.ApiClient;
import nz.co.welrivan.api.ApiService;
import nz.co.welrivan.api.model.Envelope;
import nz.co.welrivan.api.model.Solution;
import nz.co.welrivan.utils.Constants;

import retrofit2.Call;
import retrofit2.Response;

public class FindSolutionFragment extends BaseFragment implements View
        .OnClickListener,SolutionListAdapter.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Steps are addressed by child index. Environment picks move to 1, terrain picks to 2, the
     * heights requirement to 3, lifting to 4, and either submit button to 5, where results appear.
     */
    ViewFlipper viewFlipper;
    ImageView iv_indoor, iv_outdoor, iv_indoorAndOutdoor, iv_smoothSurface, iv_unevenSurface, iv_notSure,
            iv_notSure2, iv_atHeight, iv_lifting;
    SeekBar heightBar, weightBar;
    TextView tv_noData, tv_heightValue, tv_weightValue;
    Button bt_heightSubmit, bt_weightSubmit;
    RecyclerView rv_products;
    SolutionListAdapter adapter;

    /**
     * Answers from earlier steps stay in these fields between clicks, so a submit sends whatever
     * was last chosen on each step. maxHeight and maxWeight are exclusive: each submit sets one
     * and nulls the other.
     */
    String environmentOption, terrainOption, requirementOption, maxHeight, maxWeight;
    /**
     * Backing list for the adapter; each successful response appends its data here.
     */
    ArrayList<Object> productList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_find_solution,
                container, false);

        // The fragment may not be attached to an activity yet, so the title is set only when one
        // exists.
        if (getActivity() != null) {
            getActivity().setTitle("Find Solution");
        }

        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        iv_indoor = (ImageView) view.findViewById(R.id.indoor);
        iv_outdoor = (ImageView) view.findViewById(R.id.outdoor);
        iv_indoorAndOutdoor = (ImageView) view.findViewById(R.id.indoor_and_outdoor);
        iv_smoothSurface = (ImageView) view.findViewById(R.id.smooth_surface);
        iv_unevenSurface = (ImageView) view.findViewById(R.id.uneven_surface);
        iv_notSure = (ImageView) view.findViewById(R.id.not_sure);
        iv_atHeight = (ImageView) view.findViewById(R.id.at_height);
        iv_lifting = (ImageView) view.findViewById(R.id.lifting);
        iv_notSure2 = (ImageView) view.findViewById(R.id.not_sure2);
        heightBar = (SeekBar) view.findViewById(R.id.heightBar);
        weightBar = (SeekBar) view.findViewById(R.id.weightBar);
        tv_noData = (TextView) view.findViewById(R.id.no_data);
        tv_heightValue = (TextView) view.findViewById(R.id.tv_heightValue);
        tv_weightValue = (TextView) view.findViewById(R.id.tv_weightValue);
        bt_heightSubmit = (Button) view.findViewById(R.id.bt_heightSubmit);
        bt_weightSubmit = (Button) view.findViewById(R.id.bt_weightSubmit);
        rv_products = (RecyclerView) view.findViewById(R.id.rv_products);

        // Every selector and both submit buttons share one handler, which dispatches on view id.
        iv_indoor.setOnClickListener(this);
        iv_outdoor.setOnClickListener(this);
        iv_indoorAndOutdoor.setOnClickListener(this);
        iv_smoothSurface.setOnClickListener(this);
        iv_unevenSurface.setOnClickListener(this);
        iv_notSure.setOnClickListener(this);
        iv_notSure2.setOnClickListener(this);
        iv_atHeight.setOnClickListener(this);
        iv_lifting.setOnClickListener(this);
        bt_heightSubmit.setOnClickListener(this);
        bt_weightSubmit.setOnClickListener(this);
        heightBar.setOnSeekBarChangeListener(this);
        weightBar.setOnSeekBarChangeListener(this);

        // Created up front so the network callback always has a list to append to.
        productList = new ArrayList<>();

        // Results are laid out as a vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_products.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onClick(View view) {

        // The literal strings assigned below are the query values sent to the API, so changing
        // their text changes the search.
        switch (view.getId()) {
            case R.id.indoor:
                environmentOption = "Indoor";
                viewFlipper.setDisplayedChild(1);
                break;
            case R.id.outdoor:
                environmentOption = "Outdoor";
                viewFlipper.setDisplayedChild(1);
                break;
            case R.id.indoor_and_outdoor:
                environmentOption = "Indoor & Outdoor";
                viewFlipper.setDisplayedChild(1);
                break;
            case R.id.smooth_surface:
                terrainOption = "Smooth flat surface";
                viewFlipper.setDisplayedChild(2);
                break;
            case R.id.uneven_surface:
                terrainOption = "Uneven or slippery surface";
                viewFlipper.setDisplayedChild(2);
                break;
            // Both "not sure" tiles open the call prompt and leave the current step showing.
            case R.id.not_sure:
            case R.id.not_sure2:
                showCallAlert();
                break;
            // The requirement choice decides the slider page: heights goes to child 3, lifting to
            // child 4.
            case R.id.at_height:
                requirementOption = "Working at heights";
                viewFlipper.setDisplayedChild(3);
                break;
            case R.id.lifting:
                requirementOption = "Lifting & Shifting";
                viewFlipper.setDisplayedChild(4);
                break;
            case R.id.bt_heightSubmit:
                // The slider position becomes a decimal string, e.g. progress 12 gives "12".
                maxHeight = heightBar.getProgress() + "";
                // Clears any weight chosen earlier so a height search never carries a weight
                // limit.
                maxWeight = null;
                viewFlipper.setDisplayedChild(5);
                findSolution(environmentOption, terrainOption, requirementOption, maxHeight, maxWeight);
                break;
            case R.id.bt_weightSubmit:
                maxWeight = weightBar.getProgress() + "";
                // Clears any height chosen earlier, mirroring the height submit.
                maxHeight = null;
                viewFlipper.setDisplayedChild(5);
                findSolution(environmentOption, terrainOption, requirementOption, maxHeight, maxWeight);
                break;
        }
    }

    /**
     * Builds a Retrofit call from the shared client and enqueues it, so the request runs
     * asynchronously and its result arrives in the callback below.
     */
    private void findSolution(String environmentOption, String terrainOption, String requirementOption, String maxHeight, String maxWeight) {
        Call<Envelope<ArrayList<Solution>>> call = ApiClient.getClient(ApiService.class).findSolution(
                environmentOption, terrainOption, requirementOption, maxHeight, maxWeight);
        call.enqueue(new ApiCallback<Envelope<ArrayList<Solution>>>(getContext()) {
            @Override
            public void onResponse(Call<Envelope<ArrayList<Solution>>> call, Response<Envelope<ArrayList<Solution>>> response) {
                // Lets the base ApiCallback handle the response first, before the body is read
                // here.
                super.onResponse(call, response);
                Envelope<ArrayList<Solution>> envelope = response.body();
                // With no parsed body, the results page stays as it is and the list is not
                // touched.
                if (envelope == null) {
                    return;
                }
                ArrayList<Solution> solutions = envelope.getData();
                productList.addAll(solutions);
                // The flag tells the adapter whether this is a lifting search. It compares against
                // the same literal that onClick assigns.
                adapter = new SolutionListAdapter(FindSolutionFragment.this, productList, requirementOption.equals("Lifting & Shifting"));

                // The adapter is attached only when there are items; an empty result shows the
                // no-data text instead.
                if (productList.size() > 0) {
                    rv_products.setAdapter(adapter);
                    tv_noData.setVisibility(View.GONE);
                } else {
                    tv_noData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Envelope<ArrayList<Solution>>> call, Throwable t) {
                // Failure handling is left to the base ApiCallback.
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void onViewClick(int id) {
        // Opens the product detail screen, passing the product id under the "id" extra.
        Intent i = new Intent(getActivity(), ProductDetailActivity.class);
        i.putExtra("id", id);
        startActivity(i);
    }

    @Override
    public void onPdfClick(String url) {
        Intent i = new Intent(getActivity(), PdfViewActivity.class);
        // The adapter supplies a path relative to the storage base, e.g. "docs/a.pdf" becomes
        // FILE_URL followed by "docs/a.pdf".
        i.putExtra("url", Constants.FILE_URL + url);
        startActivity(i);
    }

    @Override
    public void onCallClick() {
        String phone = getString(R.string.toll_free);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the labels live while a slider moves. Height shows the raw progress value.
        if (seekBar.getId() == R.id.heightBar) {
            tv_heightValue.setText(progress + " METERS");
        }
        if (seekBar.getId() == R.id.weightBar) {
            // "#,###" groups thousands, e.g. 1500 becomes "1,500 KGS" where the default locale
            // uses commas.
            DecimalFormat df = new DecimalFormat("#,###");
            tv_weightValue.setText(df.format(progress) + " KGS");
        }
    }

    /**
     * Not needed; required by the SeekBar listener interface.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Shows the toll-free number in a dialog with Call and Cancel buttons.
     */
    public void showCallAlert() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Not cancelable, so only the two buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.toll_free));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.call), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The dialog is closed before the dialer opens.
                        alertDialog.dismiss();
                        String phone = getActivity().getString(R.string.toll_free);
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                        startActivity(intent);
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog's message view and buttons exist only after show(), so the styling that
        // follows must come after this call.
        alertDialog.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        // getDimensionPixelSize returns pixels, so the size is set in pixels.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_large));
        // Centres the number horizontally in the dialog.
        messageText.setGravity(Gravity.CENTER_HORIZONTAL);

        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // One params object with weight 10 is given to both buttons, so they split the row width
        // equally.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
        layoutParams.weight = 10;
        btnPositive.setLayoutParams(layoutParams);

        btnNegative.setLayoutParams(layoutParams);
    }
}
