/*
 * Entry point that starts Spring Boot; component scanning from this package registers the
 * controllers, configuration and startup listener.
 */
package com.sytedex.sinopac.smsgw;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SmsGatewaySimulatorApplication {

	public static void main(String[] args) {
		SpringApplication.run(SmsGatewaySimulatorApplication.class, args);
	}

}
