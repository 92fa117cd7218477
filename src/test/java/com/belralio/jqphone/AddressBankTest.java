/*
 * Robolectric tests that drive the address and bank-card screens of the mine section through the
 * helpers of MineScreens. They then read the saved data back with ask, which calls the app's own
 * client. Addresses are listed, added with the region picker, edited, deleted, made default and
 * picked for an order. Bank cards are added, edited, made default and deleted. A last test checks
 * that each form refuses its required fields one at a time, in a fixed order.
 */
package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.bean.AddressBean;
import com.belralio.jqphone.bean.BankBean;
import com.belralio.jqphone.ui.mine.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Delivery addresses and bank cards. */
public class AddressBankTest extends MineScreens {

    static JSONArray addresses() {
        // The client's address list comes back through ask and is cast to a fastjson JSONArray of
        // address rows.
        return (JSONArray) ask((client, done) -> client.addressList(done));
    }

    /**
     * Joins the key field of every row whose is_default is the string "1". One default gives its
     * single value, none gives "", and two would give both joined, so an equality check also
     * proves there is only one default.
     */
    static String defaults(JSONArray rows, String key) {
        StringBuilder names = new StringBuilder();
        for (Object row : rows) {
            if ("1".equals(((JSONObject) row).getString("is_default"))) names.append(((JSONObject) row).getString(key));
        }
        return names.toString();
    }

    @Test
    public void addressIsAddedWithTheRegionPickerAndMadeTheDefault() {
        login(USER, PASSWORD);
        AddressActivity list = start(AddressActivity.class);
        // Waits until the list shows the account's two starting addresses before reading any row.
        waitFor(() -> rows(list).size() == 2);
        assertEquals("北京市 北京市 东城区\n东直门大街1号", text(rows(list).get(0), R.id.address));
        appBarRight(list);
        opened(AddressAddActivity.class);
        AddressAddActivity add = start(AddressAddActivity.class);
        type(add, R.id.name, "张三");
        type(add, R.id.phone, "13812345678");
        click(add, R.id.address_select);
        // The region dialog holds its NumberPickers side by side. Setting the third to value 1
        // changes only the last part of the region, as the next assertion on address_select
        // expects.
        ViewGroup pickers = (ViewGroup) shadowOf(dialog()).getView();
        ((NumberPicker) pickers.getChildAt(2)).setValue(1);
        confirm();
        assertEquals("北京市 北京市 西城区", text(add, R.id.address_select));
        type(add, R.id.address_detail, "西单北大街2号");
        ((CompoundButton) view(add, R.id.address_default)).setChecked(true);
        click(add, R.id.confirm);
        toast("添加成功");
        assertTrue(add.isFinishing());

        // A fresh list screen is started so the rows come from a reload. The new address is
        // expected first, with its default box checked, while the second row hides its default
        // mark.
        AddressActivity back = start(AddressActivity.class);
        waitFor(() -> rows(back).size() == 3);
        View first = rows(back).get(0);
        assertEquals("张三", text(first, R.id.name));
        assertEquals("北京市 北京市 西城区\n西单北大街2号", text(first, R.id.address));
        assertTrue(((CompoundButton) first.findViewById(R.id.checkbox_default)).isChecked());
        assertEquals(View.GONE, rows(back).get(1).findViewById(R.id.is_default).getVisibility());
        // On the server, only the new address's recipient is marked as default.
        assertEquals("张三", defaults(addresses(), "uname"));
    }

    @Test
    public void addressIsEditedKeepingItsRegionThenDeleted() {
        login(USER, PASSWORD);
        AddressActivity list = start(AddressActivity.class);
        waitFor(() -> rows(list).size() == 2);
        // Tapping the body of the second row opens the edit screen, which is expected to show the
        // stored region unchanged.
        tap(rows(list).get(1).findViewById(R.id.click_holder));
        opened(AddressUpdateActivity.class);
        AddressUpdateActivity edit = start(AddressUpdateActivity.class);
        assertEquals("上海市 上海市 黄浦区", text(edit, R.id.address_select));
        type(edit, R.id.address_detail, "南京东路200号");
        click(edit, R.id.confirm);
        toast("修改成功");
        assertTrue(edit.isFinishing());
        // Server index 1 is the row just edited, and its city field holds the full region string
        // as shown on screen.
        JSONObject edited = addresses().getJSONObject(1);
        assertEquals("上海市 上海市 黄浦区", edited.getString("city"));
        assertEquals("南京东路200号", edited.getString("address"));

        // The same row's delete button is expected to remove it from both the screen and the
        // server, leaving one address.
        tap(rows(list).get(1).findViewById(R.id.delete));
        waitFor(() -> rows(list).size() == 1);
        assertEquals(1, addresses().size());
    }

    @Test
    public void onlyOneAddressIsTheDefault() {
        login(USER, PASSWORD);
        AddressActivity list = start(AddressActivity.class);
        waitFor(() -> rows(list).size() == 2);
        // Checking the second row's default box should uncheck the first, since only one address
        // stays default.
        tap(rows(list).get(1).findViewById(R.id.checkbox_default));
        waitFor(() -> !((CompoundButton) rows(list).get(0).findViewById(R.id.checkbox_default)).isChecked());
        assertTrue(((CompoundButton) rows(list).get(1).findViewById(R.id.checkbox_default)).isChecked());
        assertEquals("张仓库", defaults(addresses(), "uname"));

        // The edit screen started with "1" shows its default switch off. Turning the switch on,
        // with no confirm click, is expected by itself to move the server's default.
        AddressUpdateActivity edit = startWith(AddressUpdateActivity.class, "1");
        CompoundButton isDefault = view(edit, R.id.address_default);
        assertFalse(isDefault.isChecked());
        isDefault.setChecked(true);
        waitFor(() -> "张小店".equals(defaults(addresses(), "uname")));
    }

    @Test
    public void addressIsPickedForAnOrder() {
        login(USER, PASSWORD);
        AddressSelectActivity select = start(AddressSelectActivity.class);
        waitFor(() -> rows(select).size() == 2);
        // Picking a row from the selection screen should finish it with RESULT_OK and the chosen
        // AddressBean, whose address_id is "2" for the second row.
        tap(rows(select).get(1).findViewById(R.id.click_holder));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("2", ((AddressBean) shadowOf(select).getResultIntent().getSerializableExtra("886")).address_id);
    }

    static List<View> cards(BankListActivity screen) {
        ListView list = view(screen, R.id.list_view);
        List<View> rows = new ArrayList<>();
        // A null adapter gives an empty list, so waitFor can poll before the data arrives. Each
        // row is built fresh through getView, with no recycled view.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    static String card(View row) {
        // The bank name text already ends in the card's last four digits, for example "... 4567";
        // " 默认" is appended when the row's default mark is selected.
        return text(row, R.id.bank_name) + (row.findViewById(R.id.checkDefault).isSelected() ? " 默认" : "");
    }

    @Test
    public void bankCardsAreAddedEditedMadeDefaultAndDeleted() {
        login(USER, PASSWORD);
        BankListActivity banks = start(BankListActivity.class);
        waitFor(() -> cards(banks).size() == 1);
        assertEquals("中国银行 4567 默认", card(cards(banks).get(0)));
        appBarRight(banks);
        opened(BankAddActivity.class);
        BankAddActivity add = start(BankAddActivity.class);
        type(add, R.id.people, "张小店");
        type(add, R.id.bank_name, "工商银行");
        type(add, R.id.bank_num, "6222021234567890");
        ((CompoundButton) view(add, R.id.switch_default)).setChecked(true);
        click(add, R.id.confirm);
        toast("添加成功");
        assertTrue(add.isFinishing());

        BankListActivity list = start(BankListActivity.class);
        waitFor(() -> cards(list).size() == 2);
        // Adding the new card as default takes the mark off the old card, so only the second row
        // carries it.
        assertEquals("中国银行 4567", card(cards(list).get(0)));
        assertEquals("工商银行 7890 默认", card(cards(list).get(1)));
        tap(cards(list).get(0).findViewById(R.id.bank_name));
        opened(BankUpdateActivity.class);
        BankUpdateActivity edit = start(BankUpdateActivity.class);
        assertEquals("修改银行卡", text(edit, com.dorrivex.baseproject.R.id.appBarCenter));
        assertEquals("6217000010001234567", text(edit, R.id.bank_num));
        type(edit, R.id.bank_num, "6217000010001231111");
        click(edit, R.id.confirm);
        toast("修改成功");
        assertTrue(edit.isFinishing());

        // After the edit the first card ends in 1111. Selecting its default mark should move the
        // default back to it and off the second card.
        tap(cards(list).get(0).findViewById(R.id.checkDefault));
        waitFor(() -> card(cards(list).get(0)).equals("中国银行 1111 默认"));
        assertEquals("工商银行 7890", card(cards(list).get(1)));
        tap(cards(list).get(1).findViewById(R.id.delete));
        waitFor(() -> cards(list).size() == 1);
    }

    /**
     * Each array lists a form's required fields in the order the form checks them, matching the
     * refusal texts used below.
     */
    static final int[] ADDRESS = {R.id.name, R.id.phone, R.id.address_select, R.id.address_detail}, CARD = {R.id.people, R.id.bank_name, R.id.bank_num};

    /** Empties the form's fields, then sees each refused in order until it is filled. */
    static void checksInOrder(Activity form, int[] fields, String... refusals) {
        // With every field empty, refusal i is expected only once fields 0 to i-1 hold "x". For
        // example, the third click must show the third refusal after two fields are filled. There
        // must be no more refusals than fields.
        for (int field : fields) type(form, field, "");
        for (int i = 0; i < refusals.length; i++) {
            click(form, R.id.confirm);
            toast(refusals[i]);
            type(form, fields[i], "x");
        }
    }

    @Test
    public void formsCheckTheirFieldsInOrder() {
        login(USER, PASSWORD);
        String[] addressRefusals = {"收件人不能为空", "收件人电话不能为空", "请选择收件人所在省市区", "收件人详细地址不能为空"};
        checksInOrder(start(AddressAddActivity.class), ADDRESS, addressRefusals);
        AddressUpdateActivity address = startWith(AddressUpdateActivity.class, "1");
        // The update screen is filled from saved data, so the test waits for the name to appear
        // before emptying the fields.
        waitFor(() -> !text(address, R.id.name).isEmpty());
        checksInOrder(address, ADDRESS, addressRefusals);
        String[] cardRefusals = {"持卡人不能为空", "开户银行不能为空", "银行卡号不能为空"};
        checksInOrder(start(BankAddActivity.class), CARD, cardRefusals);
        // The bank edit screen is handed the first card of the client's bank list, parsed as a
        // BankBean.
        checksInOrder(startWith(BankUpdateActivity.class, ((JSONArray) ask((client, done) -> client.bankList(done))).getObject(0, BankBean.class)),
                CARD, cardRefusals);
    }
}
