/*
 * Collects the form pairs of a POST body and builds FormParams.
 */
package com.torsato.http;

import java.util.HashMap;

/**
 * form表单参数构建类
 */
public class FormParamsBuilder {

    HashMap<String, Object> params = new HashMap<>();

    public FormParamsBuilder add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public FormParams build() {
        return new FormParams(this);
    }
}
