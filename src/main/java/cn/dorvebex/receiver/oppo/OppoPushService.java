package cn.dorvebex.receiver.oppo;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

/**
 * Inherits compatible data-message handling from the HeyTap SDK service unchanged.
 */
public class OppoPushService extends CompatibleDataMessageCallbackService {
}
