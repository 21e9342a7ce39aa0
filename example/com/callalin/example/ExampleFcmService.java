package com.callalin.example;

import kr.co.callalin.npaccount.gcm.NXPBaseFcmMessagingService;

/** The example app's push service, as NXPBaseFcmMessagingService asks of game apps. */
public class ExampleFcmService extends NXPBaseFcmMessagingService {
}
