/*
 * Holds permission-name string constants inside a nested class so other code can refer to them by
 * field.
 */
package com.galmetro.www;

/**  
 * @ClassName: Manifest  
 * @Description: 定义权限
 */

public final class Manifest {
    public final static class permission {
        public static final String car = "getui.permission.GetuiService.com.style.car";
        public static final String www = "getui.permission.GetuiService.com.galmetro.www";
    }
}
