// Stand-in for Baidu Map's SuggestionSearch (place suggestions while typing). Its "server" is the
// small list of places below: a request is answered on the main looper with the places whose name or
// address contains the keyword, from the option's city only unless citylimit(false); no match gives
// an empty list. destroy() drops the listener, so later requests are not answered.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final SuggestionResult.SuggestionInfo[] PLACES = {
        place("北京南站", "北京市丰台区永外大街车站路12号", "北京市", 39.865246, 116.378517),
        place("北京西站", "北京市丰台区莲花池东路118号", "北京市", 39.894900, 116.321350),
        place("新发地农产品批发市场", "北京市丰台区京开路1号", "北京市", 39.817530, 116.371620),
        place("上海虹桥站", "上海市闵行区申贵路1500号", "上海市", 31.194060, 121.320680),
        place("上海南站", "上海市徐汇区沪闵路9001号", "上海市", 31.154750, 121.429850),
        place("西郊国际农产品交易中心", "上海市青浦区华漕镇纪鹤公路2688号", "上海市", 31.226370, 121.297140),
        place("广州南站", "广州市番禺区石壁街道南站北路", "广州市", 22.988720, 113.269500),
        place("江南果菜批发市场", "广州市白云区增槎路12号", "广州市", 23.169380, 113.246210),
    };

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo place : PLACES) {
            boolean named = option.keyword != null && !option.keyword.isEmpty()
                    && (place.getKey().contains(option.keyword) || place.getAddress().contains(option.keyword));
            boolean inCity = !option.cityLimit || cityName(place.getCity()).equals(cityName(option.city));
            if (named && inCity) found.add(place);
        }
        OnGetSuggestionResultListener answerTo = listener;
        if (answerTo != null) {
            new Handler(Looper.getMainLooper()).post(() -> answerTo.onGetSuggestionResult(new SuggestionResult(found)));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** "北京" and "北京市" name the same city. */
    private static String cityName(String city) {
        if (city == null) return "";
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static SuggestionResult.SuggestionInfo place(String name, String address, String city, double lat, double lng) {
        return new SuggestionResult.SuggestionInfo(name, address, city, new LatLng(lat, lng));
    }
}
