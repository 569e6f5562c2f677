/*
 * Chooses a default font asset path from a brand string. It then installs a global ViewPump
 * interceptor so Calligraphy can apply that font to inflated views, with a per-view override read
 * from the fontPath attribute.
 */
package com.teltara.eubluelink.util;

import com.kia.uvo.eu.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class FontInitializer {

    public static void initFonts() {
        // 根据brand获取字体路径
        String brand = "uvo";
        String fontPath;
        if (brand.equals("uvo")) {
            fontPath = "fonts/KIA_Medium.ttf";
        } else if (brand.equals("gcs")) {
            fontPath = "fonts/GenesisSansTextKRRegular.ttf";
        } else {
            fontPath = "fonts/HyundaiSansHeadKRRegular.ttf";
        }
        // 配置字体路径
        CalligraphyConfig config = new CalligraphyConfig.Builder()
                .setDefaultFontPath(fontPath)
                .setFontAttrId(R.attr.fontPath)
                .build();
        // 初始化字体
        io.github.inflationx.viewpump.ViewPump.init(io.github.inflationx.viewpump.ViewPump.builder().addInterceptor(new CalligraphyInterceptor(config)).build());
    }


}
