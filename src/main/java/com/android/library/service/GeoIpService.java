package com.android.library.service;

import n.d_2;
import n.k0.e_2;
import n.k0.j_2;

/**
 * Both calls return Object, so callers must interpret the payload themselves.
 */
public interface GeoIpService {
    @e_2(value = "json")
    @j_2("User-Agent: java-ipapi-client")
    d_2<Object> getGeoIp();

    @e_2(value = "wifi")
    d_2<Object> getLocationWithBSSID(@n.k0.s(value = "v") double v, @n.k0.s(value = "data") String data, @n.k0.s(value = "search") String search);
}
