package com.ixnotix.supports.utils;

import static org.junit.Assert.assertEquals;

import com.ixnotix.sourceproducingpass.TestSupport;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void constellationBoundariesAndMd5() {
        String[] cases = {"2000-1-19", "摩羯座", "2000-1-20", "水瓶座", "1990-2-18", "水瓶座", "1990-2-19", "双鱼座",
                "1990-3-20", "双鱼座", "1990-3-21", "白羊座", "1990-6-21", "双子座", "1990-6-22", "巨蟹座",
                "1990-10-23", "天秤座", "1990-10-24", "天蝎座", "1990-12-21", "射手座", "1990-12-22", "摩羯座",
                "1990-12-31", "摩羯座"};
        for (int i = 0; i < cases.length; i += 2) {
            assertEquals(cases[i], cases[i + 1], ConstellationUtil.date2Constellation(cases[i]));
        }
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtils.stringToMD5("123456"));
    }
}
