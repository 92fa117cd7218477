/*
 * Lets the user pick a province, city and county. doInBackground reads the area tree from assets
 * off the main thread and copies it into the picker library's Province, City and County objects.
 * onPostExecute then builds three NumberPicker columns in a dialog. Changing a column refills the
 * columns to its right, and the confirm button reports the current choice through the Callback. If
 * loading fails, no dialog is shown and onAddressInitFailed is called instead. The setters belong
 * before execute, because the flags and the callback are read in onPostExecute and when the dialog
 * is confirmed.
 */
package com.dorrivex.baseproject.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.dorrivex.baseproject.bean.MyCityBean;
import com.dorrivex.baseproject.bean.MyCountyBean;
import com.dorrivex.baseproject.bean.MyProvinceBean;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

/**
 * description ：省市区选择。后台读取assets/my_city.json，再弹出省、市、区三列选择框，
 * execute(省, 市, 区) 的名字为初始选中项。
 */
public class AddressPickTask extends AsyncTask<String, Void, List<Province>> {
    private Activity activity;
    private Callback callback;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    /**
     * These hold the initial names passed to execute. A name that matches no area selects the
     * first entry of its column.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        // Missing arguments keep their defaults; for example, execute("A") sets only the province.
        if (params.length > 0) selectedProvince = params[0];
        if (params.length > 1) selectedCity = params[1];
        if (params.length > 2) selectedCounty = params[2];
        List<Province> data = new ArrayList<>();
        try {
            String json = ConvertUtils.toString(activity.getAssets().open("my_city.json"));
            for (MyProvinceBean provinceBean : JSON.parseArray(json, MyProvinceBean.class)) {
                Province province = new Province();
                province.setAreaId(provinceBean.areaId);
                province.setAreaName(provinceBean.areaName);
                // A province or city without a child list in the JSON is skipped at that level,
                // leaving the entity with no children.
                if (provinceBean.cities != null) {
                    for (MyCityBean cityBean : provinceBean.cities) {
                        City city = new City();
                        city.setAreaId(cityBean.areaId);
                        city.setAreaName(cityBean.areaName);
                        if (cityBean.counties != null) {
                            for (MyCountyBean countyBean : cityBean.counties) {
                                County county = new County();
                                county.setAreaId(countyBean.areaId);
                                county.setAreaName(countyBean.areaName);
                                city.getCounties().add(county);
                            }
                        }
                        province.getCities().add(city);
                    }
                }
                data.add(province);
            }
        } catch (Exception e) {
            BaseLog.i("address init failed=>" + e);
            // Any failure, such as a missing asset or bad JSON, clears partial results.
            // onPostExecute then sees an empty list and reports onAddressInitFailed instead of
            // showing half the data.
            data.clear();
        }
        return data;
    }

    @Override
    protected void onPostExecute(final List<Province> result) {
        if (result.size() == 0) {
            if (callback != null) callback.onAddressInitFailed();
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        final NumberPicker provincePicker = addPicker(layout);
        final NumberPicker cityPicker = addPicker(layout);
        final NumberPicker countyPicker = addPicker(layout);
        // A hidden province column still holds a value, the matched or the first province, and
        // still drives the city column.
        provincePicker.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyPicker.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        // The columns are filled left to right, because cities and counties read the current value
        // of the columns to their left.
        fill(provincePicker, result, selectedProvince);
        fill(cityPicker, cities(result, provincePicker), selectedCity);
        fill(countyPicker, counties(result, provincePicker, cityPicker), selectedCounty);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passing null selects index 0 of each new list, since no area name equals null.
                fill(cityPicker, cities(result, provincePicker), null);
                fill(countyPicker, counties(result, provincePicker, cityPicker), null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(countyPicker, counties(result, provincePicker, cityPicker), null);
            }
        });

        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback == null) return;
                        List<County> counties = counties(result, provincePicker, cityPicker);
                        // A hidden county column, or a city without counties, picks no county.
                        County county = hideCounty || counties.size() == 0 ? null : counties.get(countyPicker.getValue());
                        // Picker values can be used as list indexes because fill sets each range
                        // from 0 to size minus 1.
                        callback.onAddressPicked(result.get(provincePicker.getValue()),
                                cities(result, provincePicker).get(cityPicker.getValue()), county);
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking focus on the picker's inner text field stops values being typed and keeps the
        // soft keyboard closed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives the visible columns equal shares of the row; a GONE column
        // takes no share.
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static List<City> cities(List<Province> provinces, NumberPicker provincePicker) {
        return provinces.get(provincePicker.getValue()).getCities();
    }

    private static List<County> counties(List<Province> provinces, NumberPicker provincePicker, NumberPicker cityPicker) {
        List<City> cities = cities(provinces, provincePicker);
        // A province without cities gives an empty county list without reading the city column.
        return cities.size() == 0 ? new ArrayList<County>() : cities.get(cityPicker.getValue()).getCounties();
    }

    /**
     * Shows the names of the areas and selects the one called name, else the first.
     */
    private static void fill(NumberPicker picker, List<? extends Area> areas, String name) {
        String[] names = new String[areas.size()];
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
            // When several areas share the name, the last one wins; for example, names [A, B, B]
            // with name B give index 2.
            if (names[i].equals(name)) index = i;
        }
        // The old values are dropped first, because the range must never exceed them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gives the range 0 to 0 with one blank entry, because the displayed
        // values must cover the range.
        picker.setMaxValue(Math.max(names.length - 1, 0));
        picker.setDisplayedValues(names.length == 0 ? new String[]{""} : names);
        picker.setValue(index);
    }

    /**
     * onAddressPicked receives the objects from the loaded list; its county is null when the
     * county column is hidden or the city has no counties.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
