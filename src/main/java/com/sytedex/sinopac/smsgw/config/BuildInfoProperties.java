/*
 * Build information bound from app.build-info in application.yml; the version there is filled
 * with the project's version from pom.xml when Maven copies the resources.
 */
package com.sytedex.sinopac.smsgw.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "app.build-info")
public class BuildInfoProperties {

    private String version;
}
