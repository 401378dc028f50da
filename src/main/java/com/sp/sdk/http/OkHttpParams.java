package com.sp.sdk.http;

import java.util.LinkedHashMap;

/**
 * 请求参数
 */
public class OkHttpParams extends LinkedHashMap<String, Object> {
}
