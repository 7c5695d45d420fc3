/*
 * Returns a new ActionServiceImpl when ActionService is requested, and null for any other class.
 */
package com.gl365.android.member.manager;

import com.gl365.android.member.service.ActionService;
import com.gl365.android.member.service.ActionServiceImpl;

public class ServiceManager {
    public static <T> T getService(Class<T> clazz){

        if (clazz == ActionService.class) {

            return (T) new ActionServiceImpl();
        }
        return null;
    }
}
