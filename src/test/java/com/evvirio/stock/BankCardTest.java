/*
 * Drives the bank-card screens against the TradingServer that each test starts fresh. It covers
 * binding through EscrowBankActivity with a bank picked in EscBankListActivity, unbinding through
 * BankRemoveActivity, and each screen's input checks. Every test logs in, types, clicks and then
 * waits for the toast or text that appears once the server answers. The default data holds a bound
 * card, so the successful bind restarts the server with that card removed.
 */
package com.evvirio.stock;

import com.google.gson.JsonNull;
import com.google.gson.JsonElement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evvirio.stock.ui.account.DealResetActivity;
import com.evvirio.stock.ui.person.PersonInfoActivity;
import com.evvirio.stock.ui.person.escrow.BankRemoveActivity;
import com.evvirio.stock.ui.person.escrow.EscBankListActivity;
import com.evvirio.stock.ui.person.escrow.EscrowBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding a bank card (EscrowBankActivity, EscBankListActivity) and unbinding it (BankRemoveActivity). */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends AppTestSupport {

    @Test
    public void unbindTheCard() {
        loggedIn();
        BankRemoveActivity remove = Robolectric.buildActivity(BankRemoveActivity.class).setup().get();
        // The card loads asynchronously, so the test waits for its masked number before reading
        // the bank name.
        waitUntil("card", () -> "62220*******5678".equals(text(remove, R.id.kahao)));
        assertEquals("工商银行", text(remove, R.id.yhmc));
        sendCode(remove, R.id.unbank_vcode);
        type(remove, R.id.unbankmobile, "123456");
        // Types the value lastSmsCode returns, the code the test expects the server to accept.
        type(remove, R.id.unbankcode, server.lastSmsCode());
        click(remove, R.id.bank_next);
        waitForToast("解绑申请成功");

        // A new PersonInfoActivity reads the card state again; after the unbind it reports no card
        // and shows the bind entry instead of the unbind one.
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitForToast("未绑定银行卡");
        assertEquals(View.VISIBLE, info.findViewById(R.id.bingbank).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.outbank).getVisibility());
    }

    @Test
    public void bindACardWithTheBankPassword() throws Exception {
        // Every bank is set to need its bank password and the bound card is cleared, so binding
        // can succeed and the password field appears.
        restartServer(data -> {
            for (JsonElement bank : data.getAsJsonArray("banks")) {
                bank.getAsJsonObject().addProperty("YHMMXY_BindCard", true);
            }
            data.add("bankCard", JsonNull.INSTANCE);
        });
        loggedIn();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitForToast("未绑定银行卡");
        click(info, R.id.bingbank);
        EscrowBankActivity bind = Robolectric.buildActivity(EscrowBankActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Row 1 is the bank whose code, NYYH, then shows in tv_bank.
        chooseBank(bind, 1);
        assertEquals("NYYH", text(bind, R.id.tv_bank));
        waitUntil("bank password field", () -> bind.findViewById(R.id.rl_bankpwd).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bind.findViewById(R.id.tv_hint).getVisibility());

        type(bind, R.id.et_bank_num, "6228480012345678901");
        sendCode(bind, R.id.btn_code);
        type(bind, R.id.et_bank_jymm, "123456");
        // Picks a code certain to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(bind, R.id.et_code, server.lastSmsCode().equals("000000") ? "111111" : "000000");
        type(bind, R.id.et_bank_pwd, "888888");
        click(bind, R.id.btn_bind);
        waitForToast("验证码错误,请重新发送");
        // After a wrong code the send button is enabled again, so a new code can be requested.
        assertTrue(bind.findViewById(R.id.btn_code).isEnabled());
        type(bind, R.id.et_code, server.lastSmsCode());
        // With the right code and an empty bank password, the screen's own check fires.
        type(bind, R.id.et_bank_pwd, "");
        click(bind, R.id.btn_bind);
        waitForToast("请输入银行密码");
        type(bind, R.id.et_bank_pwd, "888888");
        click(bind, R.id.btn_bind);
        waitForToast("绑卡申请成功，正在审核，请稍等...");
        assertTrue(bind.isFinishing());

        PersonInfoActivity after = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitUntil("new card", () -> "62284*******8901".equals(text(after, R.id.bankmsg2)));
        assertEquals("农业银行", text(after, R.id.bankmsg));
    }

    @Test
    public void bindChecksItsFieldsAndTheStandInRefusesASecondCard() {
        loggedIn();
        EscrowBankActivity bind = Robolectric.buildActivity(EscrowBankActivity.class).setup().get();
        // Asking for a code before a bank is chosen is refused first.
        click(bind, R.id.btn_code);
        waitForToast("请选择银行卡");
        chooseBank(bind, 0);
        click(bind, R.id.btn_bind);
        waitForToast("请输入银行卡号");
        type(bind, R.id.et_bank_num, "6222020200198765432");
        click(bind, R.id.btn_bind);
        waitForToast("请输入交易密码");
        type(bind, R.id.et_bank_jymm, "123456");
        click(bind, R.id.btn_bind);
        waitForToast("验证码不能为空");
        type(bind, R.id.et_code, "123456");
        click(bind, R.id.btn_bind);
        // Every field is filled and the default data already holds a card, so the refusal that
        // comes back is the one about the existing card.
        waitForToast("已绑定银行卡，请先解绑");
    }

    @Test
    public void unbindChecksItsFieldsAndTheCode() {
        loggedIn();
        BankRemoveActivity remove = Robolectric.buildActivity(BankRemoveActivity.class).setup().get();
        waitUntil("card", () -> text(remove, R.id.kahao).length() > 0);
        click(remove, R.id.bank_next);
        waitForToast("请输入交易密码");
        type(remove, R.id.unbankmobile, "123456");
        click(remove, R.id.bank_next);
        waitForToast("请输入验证码");
        sendCode(remove, R.id.unbank_vcode);
        type(remove, R.id.unbankcode, server.lastSmsCode().equals("000000") ? "111111" : "000000");
        click(remove, R.id.bank_next);
        waitForToast("验证码错误");
        assertTrue(remove.findViewById(R.id.unbank_vcode).isEnabled());
        // The code is now right but the trade password is 654321, so the server's password check
        // is reached.
        type(remove, R.id.unbankmobile, "654321");
        type(remove, R.id.unbankcode, server.lastSmsCode());
        click(remove, R.id.bank_next);
        waitForToast("交易密码有误");
        click(remove, R.id.tv_wjmm);
        assertEquals(DealResetActivity.class.getName(),
                shadowOf(remove).getNextStartedActivity().getComponent().getClassName());
    }

    /** Asks for the SMS code and waits until it is sent and the button counts down. */
    private void sendCode(Activity activity, int button) {
        // The toast names the login user's mobile in masked form (13800138000 shows as
        // 138****8000), and the button stays disabled while it counts down.
        click(activity, button);
        waitForToast("已向138****8000发送验证码！");
        assertFalse(activity.findViewById(button).isEnabled());
    }

    /** Picks the bank at this row of EscBankListActivity and hands the result back. */
    private static void chooseBank(EscrowBankActivity bind, int row) {
        // tv_bank starts EscBankListActivity for a result, and that same intent builds the list
        // screen.
        click(bind, R.id.tv_bank);
        Intent pick = shadowOf(bind).getNextStartedActivity();
        EscBankListActivity banks = Robolectric.buildActivity(EscBankListActivity.class, pick).setup().get();
        ListView list = banks.findViewById(R.id.lv_bank);
        // The six banks arrive asynchronously, so the test waits for the adapter to fill.
        waitUntil("banks", () -> list.getAdapter().getCount() == 6);
        View item = list.getAdapter().getView(row, null, list);
        list.performItemClick(item, row, row);
        assertTrue(banks.isFinishing());
        // The list screen's result code and intent are handed back to the bind screen with
        // receiveResult.
        shadowOf(bind).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }
}
