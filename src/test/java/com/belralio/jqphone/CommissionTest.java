/*
 * Drives the commission screens of the Mine area under Robolectric: the manage list with its
 * balance and signed records, then withdrawal to a bank card with its card popup, amount checks
 * and six-digit pay password, and finally the refusal when nothing can be withdrawn. Each test
 * logs in first, and the second switches to another user partway through to reach a zero balance.
 * pickCard and popup both read the latest popup window recorded by the application's shadow, so
 * the card list has to be opened by a click before it is read.
 */
package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belralio.jqphone.ui.mine.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Commission: balance and records, and its withdrawal to a bank card. */
public class CommissionTest extends MineScreens {

    /**
     * Opens the card popup from the bank name field and taps its first row, so a test can choose a
     * card without knowing which cards exist.
     */
    static void pickCard(BankCashActivity cash) {
        click(cash, R.id.bank_name);
        waitFor(() -> popup() != null && popup().isShowing());
        ListView cards = popup().getContentView().findViewById(R.id.list_view);
        // The click is made with a row view built fresh from the adapter at position 0, which
        // needs at least one card in the list.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
    }

    /**
     * This is null until some popup has been shown, which is why every wait checks for null before
     * isShowing.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void commissionIsWithdrawnToAPickedCardWithThePayPassword() {
        login(USER, PASSWORD);
        CommissionManageActivity manage = start(CommissionManageActivity.class);
        // The list loads asynchronously, so the balance and records are read only after four rows
        // have been laid out.
        waitFor(() -> rows(manage).size() == 4);
        assertEquals("120.50", text(manage, R.id.commission));
        assertEquals("+20.00", text(rows(manage).get(0), R.id.money));
        assertEquals("-30.00", text(rows(manage).get(1), R.id.money));
        appBarRight(manage);
        opened(CommissionInfoActivity.class);
        click(manage, R.id.casher);
        opened(BankCashActivity.class);

        BankCashActivity cash = start(BankCashActivity.class);
        assertEquals("可提现佣金：120.50元", text(cash, R.id.cash_total));
        appBarRight(cash);
        opened(BankCashInfoActivity.class);
        click(cash, R.id.bank_name);
        waitFor(() -> popup() != null && popup().isShowing());
        // Tapping add inside the popup opens the card adding screen; pickCard then opens the popup
        // again to choose an existing card.
        tap(popup().getContentView().findViewById(R.id.add));
        opened(BankAddActivity.class);
        pickCard(cash);
        assertEquals("中国银行 4567", text(cash, R.id.bank_name));
        type(cash, R.id.cash_money, "20");
        click(cash, R.id.confirm);
        assertEquals(View.VISIBLE, view(cash, R.id.password_layout).getVisibility());
        // A wrong password comes first; password waits for the entry to be empty again, so the
        // right digits are typed only after the screen has cleared the wrong ones.
        password(cash, "654321");
        toast("支付密码错误");
        password(cash, "123456");
        // With the right password the withdrawal is accepted and the cash screen finishes.
        waitFor(cash::isFinishing);
        opened(PlatformAddressActivity.class);

        CommissionManageActivity after = start(CommissionManageActivity.class);
        waitFor(() -> rows(after).size() == 5);
        // The balance is 120.50 minus the 20 withdrawn, giving 100.50, and the new record listed
        // first carries -20.00.
        assertEquals("100.50", text(after, R.id.commission));
        assertEquals("佣金提现", text(rows(after).get(0), R.id.name));
        assertEquals("-20.00", text(rows(after).get(0), R.id.money));
    }

    @Test
    public void withdrawalIsRefusedWithoutACardOrAPositiveAmountWithinTheBalance() {
        login(USER, PASSWORD);
        BankCashActivity cash = startWith(BankCashActivity.class, "120.50");
        click(cash, R.id.confirm);
        toast("请选择银行卡");
        pickCard(cash);
        // Amounts and refusals are paired by index: empty, a lone dot that is no number, zero, and
        // 120.51, which is one cent above the 120.50 balance passed in at start.
        String[] amounts = {"", ".", "0", "120.51"};
        String[] refusals = {"提现金额不能为空", "提现金额格式不正确", "提现金额不能为0", "提现金额不能大于可提现佣金"};
        for (int i = 0; i < amounts.length; i++) {
            type(cash, R.id.cash_money, amounts[i]);
            click(cash, R.id.confirm);
            toast(refusals[i]);
        }
        // None of the refused amounts may open the password entry.
        assertEquals(View.GONE, view(cash, R.id.password_layout).getVisibility());

        login("13700000001", PASSWORD);
        CommissionManageActivity manage = start(CommissionManageActivity.class);
        waitFor(() -> "0.00".equals(text(manage, R.id.commission)));
        // An intent started earlier is taken off first, so the final assertNull concerns only what
        // the casher click started.
        next();
        click(manage, R.id.casher);
        toast("暂无提现佣金");
        assertNull(next());
    }
}
