/*
 * Renders the "eportal" view at GET /eportal, putting the configured portal API URL into the model
 * under apiUrl.
 */
package com.sytedex.sinopac.smsgw.controller;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/eportal")
public class SsoSampleController {

    private static final Logger log
            = LoggerFactory.getLogger(SsoSampleController.class);

    /**
     * No default is given, so startup fails if app.portal-api.url is not set.
     */
    @Value("${app.portal-api.url}")
    String apiUrl;

    @GetMapping
    public String eportal(ModelMap model, HttpServletRequest request) {

        model.put("apiUrl", apiUrl);

        return "eportal";
    }
}
