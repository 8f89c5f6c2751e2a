/*
 * Exposes GET /version, returning the build version from BuildInfoProperties as plain text in a
 * 200 response.
 */
package com.sytedex.sinopac.smsgw.controller;

import com.sytedex.sinopac.smsgw.config.BuildInfoProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/version")
public class VersionRestController extends BaseRestController {

    private static final Logger log
            = LoggerFactory.getLogger(VersionRestController.class);

    @Autowired
    private BuildInfoProperties buildInfoProperties;

    @GetMapping
    public ResponseEntity<?> version() {

        // The body is "version: " followed by the value; String.format renders a null version as
        // "version: null".
        return ok(String.format("version: %s", buildInfoProperties.getVersion()));
    }
}
