package com.fensazo.mgfy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.activity.VipActivity;

import org.junit.Test;

public class VipTest extends AppTestBase {

    private static int nameColor(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_gd_name)).getCurrentTextColor();
    }

    @Test
    public void pickGoodsAndBuyThem() throws Exception {
        MainActivity activity = startApp();
        tap(activity, 7);
        dialog().findViewById(R.id.mashangkaiqi).performClick();
        Intent intent = started(activity);
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());

        VipActivity vip = open(VipActivity.class, intent);
        RecyclerView list = vip.findViewById(R.id.rv_vip);
        idleFor(100);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_gd_name);
        assertEquals("月度会员", first.getText().toString());
        int white = vip.getResources().getColor(R.color.white);
        int plain = vip.getResources().getColor(R.color.vip_item);
        assertEquals(white, nameColor(list, 0));
        assertEquals(plain, nameColor(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_allview).performClick();
        assertEquals(plain, nameColor(list, 0));
        assertEquals(white, nameColor(list, 1));
        click(vip, R.id.tv_buy);
        waitFor(() -> "商品2订单未支付".equals(toast()));
    }
}
