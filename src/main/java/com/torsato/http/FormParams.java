/*
 * Wraps the builder's parameter map and renders it as an application/x-www-form-urlencoded string,
 * which HttpExecutor writes as the POST body.
 */
package com.torsato.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * form表单参数类
 */
public final class  FormParams {

    HashMap<String,Object> params;

    FormParams(FormParamsBuilder builder){
        this.params = builder.params;
    }

    /**
     * 获取表单的请求体
     *
     * @return 表单的请求体
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {

        StringBuffer stringBuffer = new StringBuffer();

        // Pairs come out in HashMap iteration order; each key and value is UTF-8 URL-encoded and
        // every value is cast to String, so {name: "a b"} gives name=a+b.
        List<String> names = new ArrayList<>(params.keySet());
        for (int i=0 ;i<names.size();i++) {
            String key = names.get(i);
            String value = (String) params.get(key);
            if (i != 0) {
                stringBuffer.append("&");
            }
            try {
                stringBuffer.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
        }
        return stringBuffer.toString();
    }
}
