package app.nbtext;

import android.content.Context;

import com.sylelix.hoursekeeper.R;

/**
 * Display texts for the NB-IoT module state a lock reports (signal, network registration, SIM card)
 * and for NB-related order types.
 */
public final class NbMessages {

    /**
     * 订单类型: NB 流量费
     */
    public static final int ORDER_TYPE_NB_FEE = 0;
    /**
     * 订单类型: 延保
     */
    public static final int ORDER_TYPE_WARRANTY = 1;

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private NbMessages() {
    }

    /**
     * Signal quality as a CSQ value (0..31, 99 = unknown), graded with the same steps as the
     * signal icons (DoorStateUtil.getSignalImg).
     */
    public static String getSignalLevelText(Context context, int rssi) {
        int res;
        // 99 is tested first because it would otherwise pass the ">= 21" test below and read as
        // excellent.
        if (rssi == 99 || rssi < 5) {
            res = R.string.signal_level_none;
        } else if (rssi >= 21) {
            res = R.string.signal_level_excellent;
        } else if (rssi >= 18) {
            res = R.string.signal_level_good;
        } else if (rssi >= 15) {
            res = R.string.signal_level_fair;
        } else if (rssi >= 10) {
            res = R.string.signal_level_poor;
        } else {
            res = R.string.signal_level_weak;
        }
        return context.getString(res);
    }

    /**
     * Network registration state of the NB module (3GPP CEREG stat: 0 not registered, 1 registered,
     * 2 searching, 3 denied, 5 roaming; anything else unknown).
     */
    public static String getNbNetMessage(Context context, int state) {
        int res;
        // Stat 4 and any out-of-range value fall through to unknown.
        switch (state) {
            case 0:
                res = R.string.nb_net_not_registered;
                break;
            case 1:
                res = R.string.nb_net_registered;
                break;
            case 2:
                res = R.string.nb_net_searching;
                break;
            case 3:
                res = R.string.nb_net_denied;
                break;
            case 5:
                res = R.string.nb_net_roaming;
                break;
            default:
                res = R.string.nb_net_unknown;
                break;
        }
        return context.getString(res);
    }

    /**
     * SIM card state of the NB module: 1 ready, 0 not detected, anything else abnormal.
     */
    public static String getNbCardStateText(Context context, int state) {
        int res;
        // Every value other than 0 and 1, negatives included, reads as abnormal.
        switch (state) {
            case 1:
                res = R.string.nb_card_ready;
                break;
            case 0:
                res = R.string.nb_card_missing;
                break;
            default:
                res = R.string.nb_card_abnormal;
                break;
        }
        return context.getString(res);
    }

    /**
     * What an order pays for, by order type (0 NB fee, 1 extended warranty); "" for other types.
     */
    public static String getNbFeeText(Context context, int orderType) {
        switch (orderType) {
            case ORDER_TYPE_NB_FEE:
                return context.getString(R.string.NB_charges);
            case ORDER_TYPE_WARRANTY:
                return context.getString(R.string.extended_warranty_period);
            default:
                // Unknown order types give an empty text, never null.
                return "";
        }
    }
}
