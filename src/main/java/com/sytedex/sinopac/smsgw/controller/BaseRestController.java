/*
 * Shared helpers for the REST controllers that extend it: building 200 OK responses with or
 * without a body, and joining the field names of validation errors.
 */
package com.sytedex.sinopac.smsgw.controller;

import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

@Component
public class BaseRestController {

    private static final Logger log = LoggerFactory
            .getLogger(BaseRestController.class);

    /**
     * 取得帶有錯誤的欄位名稱
     *
     * @param bindingResult BindingResult
     * @return String
     */
    public String getErrorFieldsJoinString(BindingResult bindingResult) {
        // Keeps BindingResult order; for example, errors on name and phone give "name,phone". A
        // field with two errors appears twice, and no errors give an empty string.
        return bindingResult.getFieldErrors().stream()
                .map(FieldError::getField)
                .collect(Collectors.joining(","));
    }

    /**
     * Convenience method for 200 status code
     */
    public ResponseEntity<?> ok() {
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Convenience method for 200 status code
     */
    public ResponseEntity<?> ok(Object data) {
        return new ResponseEntity<>(data, HttpStatus.OK);
    }
}
