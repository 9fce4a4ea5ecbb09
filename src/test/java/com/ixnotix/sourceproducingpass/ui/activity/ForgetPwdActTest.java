/*
 * Checks password retrieval end to end. A user is created with the MD5 of "123456", and
 * ForgetPwdAct requests and enters a type-3 code and submits "abcdef". A fresh LoginAct sign-in
 * with the new password must then reach HomeAct.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import static com.ixnotix.sourceproducingpass.TestSupport.*;
import static com.ixnotix.sourceproducingpass.ui.activity.LoginActTest.signsIn;
import static com.ixnotix.sourceproducingpass.ui.activity.RegisterActTest.*;

import android.content.Intent;

import com.ixnotix.supports.utils.EncryptUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActTest {
    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void codeType3RetrievePasswordAndSignIn() throws Exception {
        // The account is stored as an MD5 digest, the same form LoginAct sends when signing in.
        server().addUser("13813000000", EncryptUtils.stringToMD5("123456"));
        ActivityController<ForgetPwdAct> c = start(ForgetPwdAct.class, new Intent());
        codeStep(c.get(), "13813000000", "3");
        submit(c.get(), "abcdef");
        c.pause().stop().destroy();
        // Signing in with "abcdef" succeeds only if the server replaced the old password.
        signsIn("13813000000", "abcdef");
    }
}
