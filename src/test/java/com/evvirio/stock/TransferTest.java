/*
 * Tests moving money between bank and exchange on four screens: escrow recharge and withdraw, and
 * the SMS-code recharge and withdraw. open() logs in and waits for the card and the 102,690.00
 * withdrawable funds; each test then types an amount and passwords and checks the toast each
 * validation step gives. Amount fields echo the sum in Chinese capital numerals as it is typed. A
 * finished transfer is checked in the newest row of the fund changes screen, and restartServer
 * sets a flag on the first bank when a bank password must be asked for.
 */
package com.evvirio.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.stock.ui.account.DealResetActivity;
import com.evvirio.stock.ui.person.FundChangeAcitivity;
import com.evvirio.stock.ui.person.RechargeActivity;
import com.evvirio.stock.ui.person.WithdrawActivity;
import com.evvirio.stock.ui.person.escrow.EscRechargeActivity;
import com.evvirio.stock.ui.person.escrow.EscWithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bank → exchange and exchange → bank transfers: the escrow screens and the SMS-code screens. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends AppTestSupport {

    @Test
    public void escrowRechargeMovesMoneyFromTheBank() {
        EscRechargeActivity recharge = open(EscRechargeActivity.class);
        // With no amount typed the words read zero yuan exactly.
        assertEquals("零元整", text(recharge, R.id.chnword_re));
        type(recharge, R.id.czje, "1002.05");
        // 1002.05 is written out as one thousand and two yuan and five fen, with the empty jiao
        // read as zero.
        assertEquals("壹仟零贰元零伍分", text(recharge, R.id.chnword_re));
        type(recharge, R.id.jymm_rech, "123456");
        click(recharge, R.id.rech_confirm);
        waitForToast("充值申请成功");
        assertTrue(recharge.isFinishing());
        // 102,690.00 + 1,002.05 = 103,692.05, and money coming in is shown in red.
        assertLatestChange("银行转存", "1,002.05", R.color.text_red, "103,692.05 元");
    }

    @Test
    public void escrowWithdrawMovesMoneyToTheBank() {
        EscWithdrawActivity withdraw = open(EscWithdrawActivity.class);
        type(withdraw, R.id.txje, "3000.5");
        assertEquals("叁仟元伍角", text(withdraw, R.id.chnword));
        type(withdraw, R.id.jymm_draw, "123456");
        click(withdraw, R.id.with_confirm);
        waitForToast("提现申请成功，正在审核，请稍等...");
        assertTrue(withdraw.isFinishing());
        // 102,690.00 − 3,000.50 = 99,689.50, and money going out is shown in green.
        assertLatestChange("银行转取", "3,000.50", R.color.green, "99,689.50 元");
    }

    @Test
    public void escrowRechargeChecksTheAmountAndPasswords() {
        // Checks run in this order: missing amount, zero, a lone point, then missing password,
        // wrong password, then the bank balance.
        EscRechargeActivity recharge = open(EscRechargeActivity.class);
        click(recharge, R.id.rech_confirm);
        waitForToast("请输入充值金额");
        type(recharge, R.id.czje, "0");
        click(recharge, R.id.rech_confirm);
        waitForToast("充值金额不能为0");
        type(recharge, R.id.czje, ".");
        assertEquals("零元整", text(recharge, R.id.chnword_re));
        click(recharge, R.id.rech_confirm);
        waitForToast("请输入充值金额");
        // The field keeps at most two decimals, so 1.234 becomes 1.23.
        type(recharge, R.id.czje, "1.234");
        assertEquals("1.23", text(recharge, R.id.czje));
        click(recharge, R.id.rech_confirm);
        waitForToast("请输入交易密码");
        type(recharge, R.id.jymm_rech, "654321");
        click(recharge, R.id.rech_confirm);
        waitForToast("交易密码错误");
        // A wrong trade password empties the password field.
        assertEquals("", text(recharge, R.id.jymm_rech));
        type(recharge, R.id.czje, "300000");
        type(recharge, R.id.jymm_rech, "123456");
        click(recharge, R.id.rech_confirm);
        waitForToast("银行余额不足");
        // The forgotten-password link opens DealResetActivity.
        click(recharge, R.id.tv_wjmm);
        assertEquals(DealResetActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void escrowWithdrawChecksTheAmountAndPasswords() {
        EscWithdrawActivity withdraw = open(EscWithdrawActivity.class);
        click(withdraw, R.id.with_confirm);
        waitForToast("请输入提现金额");
        // 102,690.01 is one fen over the withdrawable 102,690.00.
        type(withdraw, R.id.txje, "102690.01");
        click(withdraw, R.id.with_confirm);
        waitForToast("提现金额不能高于可取金额");
        type(withdraw, R.id.txje, "0");
        click(withdraw, R.id.with_confirm);
        waitForToast("提现金额不能为0");
        type(withdraw, R.id.txje, ".");
        assertEquals("零元整", text(withdraw, R.id.chnword));
        click(withdraw, R.id.with_confirm);
        waitForToast("请输入提现金额");
        type(withdraw, R.id.txje, "100");
        click(withdraw, R.id.with_confirm);
        waitForToast("请输入交易密码");
        type(withdraw, R.id.jymm_draw, "654321");
        click(withdraw, R.id.with_confirm);
        waitForToast("交易密码错误");
    }

    @Test
    public void escrowTransfersSendTheTypedCode() {
        EscWithdrawActivity withdraw = open(EscWithdrawActivity.class);
        type(withdraw, R.id.txje, "100");
        type(withdraw, R.id.jymm_draw, "123456");
        sendCode(withdraw, R.id.draw_vcode);
        // Picks six digits that differ from the code just sent: 111111 if that code is 000000,
        // otherwise 000000.
        type(withdraw, R.id.v_code, server.lastSmsCode().equals("000000") ? "111111" : "000000");
        click(withdraw, R.id.with_confirm);
        waitForToast("验证码错误");

        EscRechargeActivity recharge = open(EscRechargeActivity.class);
        type(recharge, R.id.czje, "100");
        type(recharge, R.id.jymm_rech, "123456");
        sendCode(recharge, R.id.rech_vcode);
        type(recharge, R.id.r_code, server.lastSmsCode().equals("000000") ? "111111" : "000000");
        click(recharge, R.id.rech_confirm);
        waitForToast("验证码错误");
        // Typing the code actually sent lets the recharge through.
        type(recharge, R.id.r_code, server.lastSmsCode());
        click(recharge, R.id.rech_confirm);
        waitForToast("充值申请成功");
    }

    @Test
    public void smsRechargeNeedsTheRightCodeAndTheBankPassword() throws Exception {
        RechargeActivity recharge = open(RechargeActivity.class);
        type(recharge, R.id.czje, "500");
        assertEquals("伍佰元整", text(recharge, R.id.chnword_re));
        type(recharge, R.id.jymm_rech, "123456");
        // On the SMS screen amount and trade password pass first; the missing code is refused
        // next.
        click(recharge, R.id.rech_confirm);
        waitForToast("请输入验证码");
        sendCode(recharge, R.id.rech_vcode);
        type(recharge, R.id.r_code, server.lastSmsCode().equals("000000") ? "111111" : "000000");
        click(recharge, R.id.rech_confirm);
        waitForToast("验证码错误");
        type(recharge, R.id.r_code, server.lastSmsCode());
        click(recharge, R.id.rech_confirm);
        waitForToast("充值申请成功");
        assertTrue(recharge.isFinishing());
        // 102,690.00 + 500.00 = 103,190.00.
        assertLatestChange("银行转存", "500.00", R.color.text_red, "103,190.00 元");

        // The restart resets the data, so the second recharge starts from the same balance; the
        // flag on the first bank makes the bank password required.
        restartServer(data -> data.getAsJsonArray("banks").get(0).getAsJsonObject().addProperty("YHMMXY_applySaveMoney", true));
        RechargeActivity withBankPassword = open(RechargeActivity.class);
        type(withBankPassword, R.id.czje, "500");
        type(withBankPassword, R.id.jymm_rech, "123456");
        click(withBankPassword, R.id.rech_confirm);
        waitForToast("请输入银行密码");
        type(withBankPassword, R.id.yhmm_rech, "888888");
        sendCode(withBankPassword, R.id.rech_vcode);
        type(withBankPassword, R.id.r_code, server.lastSmsCode());
        click(withBankPassword, R.id.rech_confirm);
        waitForToast("充值申请成功");
        assertLatestChange("银行转存", "500.00", R.color.text_red, "103,190.00 元");
    }

    @Test
    public void smsWithdrawNeedsTheRightCodeAndTheBankPassword() throws Exception {
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        // 200000 is above the withdrawable funds.
        type(withdraw, R.id.txje, "200000");
        type(withdraw, R.id.jymm_draw, "123456");
        click(withdraw, R.id.with_confirm);
        waitForToast("提现金额不能高于可取金额");
        type(withdraw, R.id.txje, "88.8");
        assertEquals("捌拾捌元捌角", text(withdraw, R.id.chnword));
        sendCode(withdraw, R.id.draw_vcode);
        // A wrong trade password with a valid code fails, empties the code field and enables the
        // send button again so a new code can be asked for.
        type(withdraw, R.id.jymm_draw, "654321");
        type(withdraw, R.id.v_code, server.lastSmsCode());
        click(withdraw, R.id.with_confirm);
        waitForToast("交易密码错误");
        assertEquals("", text(withdraw, R.id.v_code));
        assertTrue(withdraw.findViewById(R.id.draw_vcode).isEnabled());
        type(withdraw, R.id.jymm_draw, "123456");
        type(withdraw, R.id.v_code, server.lastSmsCode());
        click(withdraw, R.id.with_confirm);
        waitForToast("提现申请成功");
        assertTrue(withdraw.isFinishing());
        // 102,690.00 − 88.80 = 102,601.20.
        assertLatestChange("银行转取", "88.80", R.color.green, "102,601.20 元");

        // Fresh data again, so the balance after this withdrawal is again 102,601.20.
        restartServer(data -> data.getAsJsonArray("banks").get(0).getAsJsonObject().addProperty("YHMMXY_applyOutMoney", true));
        WithdrawActivity withBankPassword = open(WithdrawActivity.class);
        type(withBankPassword, R.id.txje, "88.8");
        click(withBankPassword, R.id.with_confirm);
        waitForToast("请输入银行密码");
        type(withBankPassword, R.id.yhmm_with, "888888");
        type(withBankPassword, R.id.jymm_draw, "123456");
        sendCode(withBankPassword, R.id.draw_vcode);
        type(withBankPassword, R.id.v_code, server.lastSmsCode());
        click(withBankPassword, R.id.with_confirm);
        waitForToast("提现申请成功");
        assertLatestChange("银行转取", "88.80", R.color.green, "102,601.20 元");
    }

    @Test
    public void smsTransfersTakeALonePointForNoAmount() {
        // The SMS screens treat a lone point as no amount, as the escrow screens do.
        RechargeActivity recharge = open(RechargeActivity.class);
        type(recharge, R.id.czje, ".");
        assertEquals("零元整", text(recharge, R.id.chnword_re));
        click(recharge, R.id.rech_confirm);
        waitForToast("请输入充值金额");
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        type(withdraw, R.id.txje, ".");
        assertEquals("零元整", text(withdraw, R.id.chnword));
        click(withdraw, R.id.with_confirm);
        waitForToast("请输入提现金额");
    }

    /** Logs in and opens the transfer screen once it shows the card and the withdrawable funds. */
    private <T extends Activity> T open(Class<T> screen) {
        loggedIn();
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Both the card and the funds have loaded once the withdrawable funds show; the card name
        // and masked number are then checked.
        waitUntil("card", () -> "102,690.00".equals(text(activity, R.id.kyye)));
        assertEquals("工商银行", text(activity, R.id.yhmc));
        assertEquals("62220*******5678", text(activity, R.id.kahao));
        return activity;
    }

    /** Asks for the SMS code and waits until it is sent and the button counts down. */
    private void sendCode(Activity activity, int button) {
        click(activity, button);
        // The toast shows the mobile number masked; the disabled button means the countdown is
        // running.
        waitForToast("已向138****8000发送验证码！");
        assertFalse(activity.findViewById(button).isEnabled());
    }

    /** The newest row of the fund changes screen. */
    private static void assertLatestChange(String summary, String amount, int color, String balance) {
        // The data holds five changes, so exactly one transfer since the server last started gives
        // six rows, with row 0 the newest.
        FundChangeAcitivity changes = Robolectric.buildActivity(FundChangeAcitivity.class).setup().get();
        ListView list = changes.findViewById(R.id.lv_cord);
        waitUntil("fund changes", () -> list.getAdapter().getCount() == 6);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(summary, ((TextView) row.findViewById(R.id.zy)).getText().toString());
        assertEquals(amount, ((TextView) row.findViewById(R.id.zjbd)).getText().toString());
        assertEquals(changes.getResources().getColor(color), ((TextView) row.findViewById(R.id.zjbd)).getCurrentTextColor());
        assertEquals(balance, ((TextView) row.findViewById(R.id.zjye)).getText().toString());
    }
}
