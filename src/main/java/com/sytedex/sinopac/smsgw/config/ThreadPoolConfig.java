/*
 * Empty configuration class that declares no beans and only registers itself.
 */
package com.sytedex.sinopac.smsgw.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class ThreadPoolConfig {
}
