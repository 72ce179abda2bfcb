/*
 * Shows the equipment tiles in a two-column grid and opens a screen for the tapped tile.
 * EquipmentAdapter supplies the tiles and reports each tap with the tile's id and position back to
 * this fragment.
 */
package nz.co.welrivan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.welrivan.ProductListActivity;
import nz.co.welrivan.R;
import nz.co.welrivan.WebViewActivity;
import nz.co.welrivan.adapters.EquipmentAdapter;

public class EquipmentFragment extends Fragment implements EquipmentAdapter.OnClickListener {

    RecyclerView rv_equipments;
    EquipmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment, container, false);
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.equipment));
        }

        rv_equipments = (RecyclerView) view.findViewById(R.id.rv_equipments);
        // The fragment is handed in as the adapter's click listener.
        adapter = new EquipmentAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rv_equipments.setLayoutManager(layoutManager);
        rv_equipments.setAdapter(adapter);

        return view;
    }

    @Override
    public void onClick(String id, int position) {

        Intent intent;
        // Positions 0 through 5 open ProductListActivity with the id under "id", so position 5
        // goes there. From 6 on, WebViewActivity opens with type "product" and the id passed as
        // "name".
        if (position <= 5) {
            intent = new Intent(getActivity(), ProductListActivity.class);
            intent.putExtra("id", id);
        } else {
            intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("type", "product");
            intent.putExtra("name", id);
        }
        startActivity(intent);

    }
}
