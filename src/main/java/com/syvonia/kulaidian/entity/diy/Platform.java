/*
 * Holds a platform's numeric id, logo value and name in public fields.
 */
package com.syvonia.kulaidian.entity.diy;

public class Platform {
    public int id;
    public int logo;
    public String name;
}
