/*
 * Checks the trip summary screen of a finished order. It shows each detail as an EndTripView row
 * in a BigContainerLayout, and a module whose tid has no template shows a placeholder row. open
 * starts the screen with the order id as an extra and waits for the rows to load.
 * OrderListTest.rows reads the rows, one string per row with a newline after each text.
 */
package com.veltezo.driver;

import android.content.Intent;

import com.draremex.big_container_lib.BigContainerLayout;
import com.draremex.big_container_lib.Mate;
import com.veltezo.driver.activity.OrderCompleteActivity;
import com.veltezo.driver.module.template.BaseMate;
import com.veltezo.driver.ui.template.EndTripView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderCompleteTest extends AppTest {

    @Test
    public void finishedTripShowsItsRowsAsEndTripModules() {
        login(ABROAD_PHONE, "66");
        BigContainerLayout layout = open(2004);
        // Order 2004's times fall on the day before today, formatted as MM-dd like the rows.
        String day = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM-dd"));
        assertEquals(Arrays.asList("服务类型\n送机\n", "出发时间\n" + day + " 09:30\n", "到达时间\n" + day + " 09:55\n",
                "上车地点\n迪士尼乐园酒店\n香港大屿山香港迪士尼乐园度假区\n", "下车地点\n香港国际机场\n香港大屿山赤鱲角机场路1号\n",
                "航班号\nUO702\n", "乘客\n刘先生\n", "等待时长\n7分钟\n", "订单号\n2004\n"), OrderListTest.rows(layout));
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every row of the summary is an EndTripView.
            assertTrue(layout.getChildAt(i) instanceof EndTripView);
        }
        // 没有航班号的订单没有航班号一行
        assertFalse(OrderListTest.rows(open(2002)).toString().contains("航班号"));
    }

    @Test
    public void moduleWithoutTemplateShowsPlaceholderRow() {
        BigContainerLayout layout = new BigContainerLayout(RuntimeEnvironment.getApplication());
        Mate unknown = new Mate();
        // A tid with no template, placed before a BaseMate with the endtripview tid.
        unknown.tid = "nosuchview";
        BaseMate known = new BaseMate();
        known.tid = "endtripview";
        known.title = "订单号";
        known.subtitle = "2004";
        layout.setMateList(Arrays.asList(unknown, known));
        // The unknown tid gives "找不到模板:" followed by the tid, and the known module after it still
        // renders normally.
        assertEquals(Arrays.asList("找不到模板:nosuchview\n", "订单号\n2004\n"), OrderListTest.rows(layout));
    }

    /** 以订单列表打开总结页的方式打开，等各行载入 */
    private static BigContainerLayout open(int orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCompleteActivity.class)
                .putExtra("trip_order_id", orderId);
        BigContainerLayout layout = Robolectric.buildActivity(OrderCompleteActivity.class, intent).setup().get()
                .findViewById(R.id.detail_layout);
        // Rows load asynchronously, so the wait lasts until the adapter has items.
        waitFor(() -> layout.getAdapter().getItemCount() > 0);
        return layout;
    }
}
