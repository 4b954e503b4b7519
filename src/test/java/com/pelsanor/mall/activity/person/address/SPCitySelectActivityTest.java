/*
 * Exercises the four-level region picker (province, city, district, town) through the shared pick
 * helper. The first test checks that each level's list is sorted by the regions' initials. It also
 * checks that tapping an earlier tab shows that level again while keeping the deeper tabs, and
 * that submit returns one SPCity extra per level. The second test checks that back finishes
 * without a result. The third routes its own region list to show that entries sharing one initial
 * keep the order the server sent.
 */
package com.pelsanor.mall.activity.person.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.model.SPCity;

import org.junit.Test;

import static com.pelsanor.mall.activity.person.SPTypeSelectActivityTest.pick;

public class SPCitySelectActivityTest extends MallTestBase {

    @Test
    public void picksProvinceCityDistrictTownSortedByPinyin() {
        SPCitySelectActivity a = start(SPCitySelectActivity.class);
        // Submitting before any region is chosen is refused with a toast.
        assertEquals("请选择地区", toastAfter(() -> click(a, R.id.btn_right)));
        pick(a, "北京市", 1);        // 北京 B, 广东 G, 浙江 Z
        pick(a, "广州市", 1);        // 广州 G, 深圳 S
        pick(a, "福田区", 1);        // 福田 F, 南山 N
        pick(a, "蛇口街道", 1);      // 蛇口 S, 粤海 Y
        assertEquals("粤海街道", text(a, R.id.rb_town));

        // Going back to the city tab lists the chosen province's cities again, yet the town tab
        // stays shown and the deeper choices survive into the result below.
        click(a, R.id.rb_city);      // the cities again
        ListView list = (ListView) a.findViewById(R.id.lv_city);
        assertEquals("广州市", list.getAdapter().getItem(0).toString());
        assertTrue(shown(a, R.id.rb_town));

        click(a, R.id.btn_right);
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("广东省", ((SPCity) data.getSerializableExtra("province")).getName());
        assertEquals("深圳市", ((SPCity) data.getSerializableExtra("city")).getName());
        assertEquals("南山区", ((SPCity) data.getSerializableExtra("district")).getName());
        // The town is checked by its id, the other levels by their names.
        assertEquals("1111", ((SPCity) data.getSerializableExtra("town")).getId());
    }

    @Test
    public void backLeavesWithoutAChoice() {
        SPCitySelectActivity a = start(SPCitySelectActivity.class);
        // Picking 北京市 at the first level leaves no town tab, since only one level has been chosen.
        pick(a, "北京市", 0);        // 北京: a city, no deeper tabs yet
        assertFalse(shown(a, R.id.rb_town));
        click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
        // Back finishes the activity without setting a result intent, so a caller receives no
        // region.
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    public void regionsOfOneInitialKeepTheServersOrder() {
        // Three regions with ids 1 to 3: only 广东省 has the initial G, while 北京市 and 上海市 share the
        // initial @.
        java.util.List<java.util.Map<String, String>> regions = new java.util.ArrayList<>();
        for (String name : new String[]{"北京市", "上海市", "广东省"}) {
            java.util.Map<String, String> region = new java.util.HashMap<>();
            region.put("id", String.valueOf(regions.size() + 1));
            region.put("name", name);
            region.put("initial", name.equals("广东省") ? "G" : "@");
            regions.add(region);
        }
        // The region route answers with this list, so the first level shows exactly these three
        // entries.
        server.route("api/Index/getRegion", r -> regions);
        SPCitySelectActivity a = start(SPCitySelectActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_city);
        // Waiting for a count of exactly 3 ties the check to the routed regions rather than to any
        // other answer.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("北京市", list.getAdapter().getItem(0).toString());
        assertEquals("上海市", list.getAdapter().getItem(1).toString());
    }
}
