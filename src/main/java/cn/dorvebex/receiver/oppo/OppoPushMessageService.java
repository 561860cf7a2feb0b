package cn.dorvebex.receiver.oppo;

import com.heytap.msp.push.service.DataMessageCallbackService;

/**
 * Inherits all data-message handling from the HeyTap push SDK service unchanged.
 */
public class OppoPushMessageService extends DataMessageCallbackService {
}
