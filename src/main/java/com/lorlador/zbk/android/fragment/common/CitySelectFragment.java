/*
 * Walks down the location hierarchy one level per tap, starting from the children of id 0, until
 * the depth given in the arguments is reached. Each tap adds the tapped location to the picked
 * path; while currentLevel is below cityLevel it loads that location's children on a background
 * thread. At the final level it returns the tapped location, the whole path and the path's names
 * joined by spaces, with RESULT_OK.
 */
package com.lorlador.zbk.android.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.GeneralApi;
import com.lorlador.zbk.android.client.model.Location;
import com.lorlador.zbk.android.client.model.LocationsGetResponse;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.db.LocationModel;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class CitySelectFragment extends BriefListFragment<LocationModel> {

    /**
     * Result extra holding the LocationModel tapped at the final level.
     */
    public static final String CITY_INSTANCE = "CitySelectFragment.CITY_INSTANCE";
    /**
     * Result extra holding the names of every picked location, each followed by a space.
     */
    public static final String CITY_NAME = "CitySelectFragment.CITY_NAME";
    /**
     * Argument key for how many levels to walk; with it absent the default 0 makes the first tap
     * final.
     */
    public static final String CITY_LEVEL = "CitySelectFragment.CITY_LEVEL";
    int cityLevel = 0;
    // 当前级别
    int currentLevel = 0;

    /**
     * Picked locations in tap order, returned under "SELECTED_VALUES".
     */
    ArrayList<LocationModel> locationModels = new ArrayList<>();
    GeneralApi generalApi = new GeneralApi();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getResources().getString(R.string.title_choose_city));
        // getArguments() must not be null here, so the fragment has to be created with arguments.
        cityLevel = getArguments().getInt(CITY_LEVEL, 0);
        LocationModel model = new LocationModel();
        // A parent with id 0 asks the API for the first level of locations.
        model.setLocation_id(0L);
        loadCities(model);
    }

    @Override
    protected int itemViewRes() {
        return R.layout.form_cell_detail_text_inline;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, LocationModel item, int position) {
        sparseArrayViewHolder.setText(R.id.textView, item.getName());
    }

    @Background
    void loadCities(LocationModel parent) {
        showProgress();
        ArrayList<LocationModel> models = new ArrayList<>();
        try {
            // The Long id goes through its decimal string into an Integer, so an id outside the
            // int range throws NumberFormatException, which is not an ApiException.
            LocationsGetResponse locationsGetResponse = generalApi.locationsGet(Integer.valueOf(String.valueOf(parent.getLocation_id())));
            List<Location> locations = locationsGetResponse.getItems();
            for (Location location : locations) {
                models.add(new LocationModel(location));
            }
            // A location with no children is shown alone at the next level. For example, with
            // cityLevel 3, tapping a leaf on level 1 shows that leaf as the only row, and the taps
            // carry on until the level count is reached.
            if (models.size() == 0) {
                models.add(parent);
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            // The shown level stays so a tap can try again; the failed pick leaves the path.
            locationModels.remove(parent);
            hideProgress();
            return;
        }

        // The new items are handed over to loadCityItems, which counts the level only after a
        // successful load.
        loadCityItems(models);
        refreshList();
        hideProgress();
    }

    /**
     * Runs on the main thread, which draws the list and reads currentLevel on a tap.
     */
    @UiThread
    void loadCityItems(ArrayList<LocationModel> models) {
        getItems().clear();
        getItems().addAll(models);
        // Counts the levels loaded: 1 after the first list. With cityLevel 2, one tap loads level
        // 2 and the next tap returns.
        currentLevel ++;
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        LocationModel model = getItem(position);
        // A leaf that is repeated as the only row is the same object, so contains keeps it from
        // entering the path twice.
        if (!locationModels.contains(model)) {
            locationModels.add(model);
        }
        // A tap descends while fewer than cityLevel levels have been loaded, and returns the
        // result once that many are shown.
        if (currentLevel < cityLevel) {
            loadCities(model);
        } else {
            Intent intent = new Intent();
            intent.putExtra(CITY_INSTANCE, model);
            intent.putExtra("SELECTED_VALUES", locationModels);
            // For example, a path of two locations named A and B gives "A B ", with a trailing
            // space.
            String name = "";
            for (LocationModel locationModel : locationModels) {
                name += locationModel.getName() + " ";
            }
            intent.putExtra(CITY_NAME, name);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
