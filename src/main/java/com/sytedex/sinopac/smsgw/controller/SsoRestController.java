/*
 * Stub single sign-on check for GET /EP/SSO/SO1003N. It accepts seventeen optional query
 * parameters and returns a 200 with the text "Y,," without reading any of them, so every caller
 * gets the same answer whatever it sends.
 */
package com.sytedex.sinopac.smsgw.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SsoRestController extends BaseRestController {

    private static final Logger log
            = LoggerFactory.getLogger(SsoRestController.class);

    /**
     * Every parameter is required = false, so any subset, including none, binds without a 400
     * error; missing ones arrive as null and are ignored along with the rest.
     */
    @GetMapping("/EP/SSO/SO1003N")
    public ResponseEntity<?> sso(
            @RequestParam(value = "UserID", required = false) String userId,
            @RequestParam(value = "BrID", required = false) String brId,
            @RequestParam(value = "BrName", required = false) String brName,
            @RequestParam(value = "ChkUserID", required = false) String chkUserId,
            @RequestParam(value = "UserName", required = false) String userName,
            @RequestParam(value = "UserKind", required = false) String userKind,
            @RequestParam(value = "LangCode", required = false) String langCode,
            @RequestParam(value = "RankID", required = false) String rankId,
            @RequestParam(value = "SSODate", required = false) String ssoDate,
            @RequestParam(value = "SSOID", required = false) String ssoId,
            @RequestParam(value = "SSOTime", required = false) String ssoTime,
            @RequestParam(value = "SsoServer", required = false) String ssoServer,
            @RequestParam(value = "MD5", required = false) String md5,
            @RequestParam(value = "ClientIP", required = false) String clientIp,
            @RequestParam(value = "CompID", required = false) String compId,
            @RequestParam(value = "CompName", required = false) String compName,
            @RequestParam(value = "TimeStamp", required = false) String timeStamp) {

        // Y,,
        return ok("Y,,");
    }
}
