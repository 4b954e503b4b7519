/*
 * Checks that a request to a host where nothing listens reaches the failure listener with
 * SPBaseRequest.NETWORK_ERROR.
 */
package com.pelsanor.mall.http.base;

import static org.junit.Assert.assertEquals;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.common.SPMobileConstants;
import com.pelsanor.mall.http.person.SPPersonRequest;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class SPBaseRequestTest extends MallTestBase {

    @Test
    public void unreachableServerFailsWithNetworkError() {
        // The URL is read before stopping, so BASE_HOST then points at an address with no server
        // behind it.
        String url = server.baseUrl();
        server.stop();
        SPMobileConstants.BASE_HOST = url;
        // 0 means no answer yet; idleUntil waits for either listener to change it.
        AtomicInteger code = new AtomicInteger();
        SPPersonRequest.checkNickname("testuser01", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                code.set(1);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                code.set(errorCode);
            }
        });
        idleUntil(() -> code.get() != 0);
        assertEquals(SPBaseRequest.NETWORK_ERROR, code.get());
    }
}
