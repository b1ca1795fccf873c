/*
 * Builds the fixed lists that the work screens show: twenty half-hour meeting-room slots from
 * 08:00 to 18:00, four home-menu entries, and the hot-service grid. Each method makes a new
 * ArrayList on every call, and the class keeps no state between calls. getHotServiceData is the
 * only method that takes input. It sets an icon on each service object it receives and passes
 * those same objects on. It keeps at most nine of them and then adds a tenth "全部服务" entry.
 */
package com.taltevio.zhongdu.work.constants;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.HomeInfor;
import com.taltevio.zhongdu.work.model.HomeModule;
import com.taltevio.zhongdu.work.model.RentTimeChild;

import java.util.ArrayList;
import java.util.List;

public class ConstantBean {


    //获取会议室预定的时间段
    public static ArrayList<RentTimeChild> getRentTimeChild() {
        // A new list is built on every call, so a caller that edits or sorts it does not change
        // what later calls return.
        ArrayList<RentTimeChild> childItems = new ArrayList<>();
        RentTimeChild childData;
        // Slots run back to back in 30-minute steps in time order, so list index 0 is 08:00 and
        // index 19 ends at 18:00; the second argument is 1 for every slot except 09:00 and 16:00
        // (2) and 10:30 and 13:30 (3).
        childData = new RentTimeChild("08:00 - 08:30", 1);
        childItems.add(childData);
        childData = new RentTimeChild("08:30 - 09:00", 1);
        childItems.add(childData);
        childData = new RentTimeChild("09:00 - 09:30", 2);
        childItems.add(childData);
        childData = new RentTimeChild("09:30 - 10:00", 1);
        childItems.add(childData);
        childData = new RentTimeChild("10:00 - 10:30", 1);
        childItems.add(childData);
        childData = new RentTimeChild("10:30 - 11:00", 3);
        childItems.add(childData);
        childData = new RentTimeChild("11:00 - 11:30", 1);
        childItems.add(childData);
        childData = new RentTimeChild("11:30 - 12:00", 1);
        childItems.add(childData);
        childData = new RentTimeChild("12:00 - 12:30", 1);
        childItems.add(childData);
        childData = new RentTimeChild("12:30 - 13:00", 1);
        childItems.add(childData);
        childData = new RentTimeChild("13:00 - 13:30", 1);
        childItems.add(childData);
        childData = new RentTimeChild("13:30 - 14:00", 3);
        childItems.add(childData);
        childData = new RentTimeChild("14:00 - 14:30", 1);
        childItems.add(childData);
        childData = new RentTimeChild("14:30 - 15:00", 1);
        childItems.add(childData);
        childData = new RentTimeChild("15:00 - 15:30", 1);
        childItems.add(childData);
        childData = new RentTimeChild("15:30 - 16:00", 1);
        childItems.add(childData);
        childData = new RentTimeChild("16:00 - 16:30", 2);
        childItems.add(childData);
        childData = new RentTimeChild("16:30 - 17:00", 1);
        childItems.add(childData);
        childData = new RentTimeChild("17:00 - 17:30", 1);
        childItems.add(childData);
        childData = new RentTimeChild("17:30 - 18:00", 1);
        childItems.add(childData);
        return childItems;
    }

    public static ArrayList<HomeInfor> getHomeData() {
        // The menu order is repair, meeting room, housing info, statistics, set by the add calls
        // below; every entry gets the same third argument "0".
        ArrayList<HomeInfor> childItems = new ArrayList<>();
        HomeInfor mHomeInfor1 = new HomeInfor("物业报修", R.mipmap.work_property_1, "0");

        HomeInfor mHomeInfor2 = new HomeInfor("租赁会议室", R.mipmap.work_rent_meeting_1, "0");

        HomeInfor mHomeInfor3 = new HomeInfor("房屋信息", R.mipmap.work_home_infor_1, "0");

        HomeInfor mHomeInfor4 = new HomeInfor("数据统计", R.mipmap.menu_statistics_1, "0");
        childItems.add(mHomeInfor1);
        childItems.add(mHomeInfor2);
        childItems.add(mHomeInfor3);
        childItems.add(mHomeInfor4);
        return childItems;
    }

    // 为服务分配图标，最多取九项，第十项固定为“全部服务”
    public static ArrayList<HomeModule> getHotServiceData(List<HomeModule> module) {
        // The list holds the caller's own HomeModule objects, not copies, so any later change made
        // through it is seen by the caller too.
        ArrayList<HomeModule> modules = new ArrayList<>();
        modules.clear();
        // A null input gives null, not an empty list, so callers must check the result; an empty
        // input gives an empty list.
        if (module != null) {
            for (int i = 0; i < module.size(); i++) {
                // When index 9 is reached, modules already holds exactly nine items, so add(9, …)
                // appends at the end; with twelve inputs the result is nine services plus "全部服务"
                // (ten items) and inputs 10 to 12 are dropped, while nine or fewer inputs give no
                // "全部服务" entry.
                if (i ==9) {
                    HomeModule mModule = new HomeModule();
                    mModule.setId("qbfw");
                    mModule.setIcon_id(R.mipmap.qbfw);
                    mModule.setService_category_name("全部服务");
                    modules.add(9,mModule);
                    return modules;
                } else {
                    // setIcon_id changes the elements of the input list itself, and getId() must
                    // not return null because equals is called on its result.
                    if (module.get(i).getId().equals("1")) {
                        module.get(i).setIcon_id(R.mipmap.industry_commerce);
                    } else if (module.get(i).getId().equals("6")) {
                        module.get(i).setIcon_id(R.mipmap.person_recruitment);
                    } else if (module.get(i).getId().equals("3")) {
                        module.get(i).setIcon_id(R.mipmap.law);
                    } else if (module.get(i).getId().equals("5")) {
                        module.get(i).setIcon_id(R.mipmap.company_register);
                    } else if (module.get(i).getId().equals("2")) {
                        module.get(i).setIcon_id(R.mipmap.patent_manage);
                    } else if (module.get(i).getId().equals("4")) {
                        module.get(i).setIcon_id(R.mipmap.agent);
                    } else if (module.get(i).getId().equals("39")) {
                        module.get(i).setIcon_id(R.mipmap.remark_manage);
                    } else if (module.get(i).getId().equals("7")) {
                        module.get(i).setIcon_id(R.mipmap.social_security);
                    } else if (module.get(i).getId().equals("8")) {
                        module.get(i).setIcon_id(R.mipmap.finance);
                    } else {
                        module.get(i).setIcon_id(R.mipmap.industry_commerce);
                    }
                    modules.add(module.get(i));
                }
            }
            return modules;
        }
        return null;
    }


}
