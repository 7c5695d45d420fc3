/*
 * Starts driving directions in an installed Baidu or Gaode map app. navigate stores the start and
 * end coordinates in static fields and then chooses the app by type. The private builders read
 * those fields to form the app's intent URI, so they rely on navigate having run first. Gaode
 * receives coordinates converted by bdToGaoDe, while Baidu receives them unchanged, and if the
 * chosen package is missing only a toast is shown.
 */
package com.gl365.android.member.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.gl365.android.member.GLApplication;

import java.net.URISyntaxException;

/**
 * 导航实现类
 */
public class NavigationManager {
    private static final String TAG = NavigationManager.class.getName();
    /**
     * Start and end points shared by navigate and the URI builders; each navigate call overwrites
     * all four.
     */
    private static double LATITUDE_QIDIAN = 28.196744;// 起点纬度
    private static double LONGTITUDE_QIDIAN = 113.037904;// 起点经度
    private static double LATITUDE_ZHONGDIAN = 28.193159;// 终点纬度
    private static double LONGTITUDE_ZHONGDIAN = 113.036427;// 终点经度

    /**
     * type 1 opens Baidu and type 0 opens Gaode. Any other value starts nothing but still replaces
     * the stored coordinates.
     */
    public static void navigate(Activity ac,int type, double latitudeStart,double longtitudeStart,double latitudeEnd,double longtitudeEnd) {
        // 0为高德地图，1为百度地图
        LATITUDE_QIDIAN = latitudeStart;
        LONGTITUDE_QIDIAN = longtitudeStart;
        LATITUDE_ZHONGDIAN = latitudeEnd;
        LONGTITUDE_ZHONGDIAN = longtitudeEnd;
        if (type == 1){
            setUpBaiduAPPByLoca(ac);
        }else if(type == 0){
            setUpGaodeAPPByLoca(ac);
        }
    }

    /**
     * 调用百度地图app进行 导航
     */
    private static void setUpBaiduAPPByLoca(Activity ac) {
        try {
            // Intent.getIntent parses this intent: URI, which carries the bdapp scheme and the
            // Baidu package. A URISyntaxException is only printed.
            Intent intent = Intent.getIntent("intent://map/direction?"
                    + "origin=latlng:"+LATITUDE_QIDIAN+","+LONGTITUDE_QIDIAN+"|name:起点&destination=latlng:"+LATITUDE_ZHONGDIAN+","+LONGTITUDE_ZHONGDIAN+"|name:终点"+
                    "&mode=driving&src=yourCompanyName|yourAppName#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
            // Checks that the app is installed; if not, a toast is shown instead of starting the
            // intent.
            if (isInstallByread("com.baidu.BaiduMap")) {
                ac.startActivity(intent); // 启动调用
            } else {
                Toast.makeText(ac, "请先安装百度地图客户端",
                        Toast.LENGTH_SHORT).show();

            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * 调用高德地图app进行 导航
     */
    private static void setUpGaodeAPPByLoca(Activity ac) {
        try {
            // bdToGaoDe returns the longitude at index 0 and the latitude at index 1, which is why
            // slat reads [1] and slon reads [0].
            double[] start = bdToGaoDe(LATITUDE_QIDIAN,LONGTITUDE_QIDIAN);
            double[] end = bdToGaoDe(LATITUDE_ZHONGDIAN,LONGTITUDE_ZHONGDIAN);
            Intent intent = Intent.getIntent("androidamap://route?sourceApplication=softname"+
                    "&slat="+start[1]+"&slon="+start[0]+"&sname=起点"+
                    "&dlat="+end[1]+"&dlon="+end[0]+"&dname=终点"+
                    "&dev=0&m=0&t=1");
            if (isInstallByread("com.autonavi.minimap")) {
                ac.startActivity(intent); // 启动调用
            } else {
                Toast.makeText(ac, "请先安装高德地图客户端",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据包的存在判断应用是否安装
     */
    private static boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // maps to false.
            GLApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图经纬度转为高德地图经纬度
     */
    private static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // Subtracts the fixed offsets from the input, then takes the radius z and angle theta of
        // the shifted point with small sine and cosine corrections. Converting back puts the x
        // (longitude) part at index 0 and the y (latitude) part at index 1.
        double[] gd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }
}
