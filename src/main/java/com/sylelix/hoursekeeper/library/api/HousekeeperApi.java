/*
 * Provides static entry points for the lock, device, lock-user, password and order server calls,
 * grouped into nested holder classes. Each method builds one request object and calls send() on
 * it, or sendByGet() for lock storage. The request object is built either from a typed params
 * object or from a BaseParams filled with string keys. Results come back through the
 * ResultCallback given by the caller. Most methods return the RequestCall from send(); the void
 * ones give the caller no handle on the request. No state is shared between calls, so they may be
 * made in any order.
 */
package com.sylelix.hoursekeeper.library.api;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.http.request.BaseRequest;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.hoursekeeper.library.params.CardParams;
import com.sylelix.hoursekeeper.library.params.DeviceControlParams;
import com.sylelix.hoursekeeper.library.params.DeviceSettingParams;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.params.IdNameParams;
import com.sylelix.hoursekeeper.library.params.LockUserParams;
import com.sylelix.hoursekeeper.library.params.PasswordParams;
import com.sylelix.hoursekeeper.library.params.TimeRuleParams;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.request.info.LockInfo;
import com.sylelix.hoursekeeper.library.request.alarm.AlarmPersonAddRequest;
import com.sylelix.hoursekeeper.library.request.alarm.AlarmPersonDeleteRequest;
import com.sylelix.hoursekeeper.library.request.alarm.AlarmPersonListRequest;
import com.sylelix.hoursekeeper.library.request.alarm.FingerprintListRequest;
import com.sylelix.hoursekeeper.library.lock.device.FirmwareCheck;
import com.sylelix.hoursekeeper.library.lock.device.LockInfoQuery;
import com.sylelix.hoursekeeper.library.lock.device.LockRelationUpdate;
import com.sylelix.hoursekeeper.library.lock.device.LockStorageQuery;
import com.sylelix.hoursekeeper.library.http.request.lock.device.LockTimeUpdate;
import com.sylelix.hoursekeeper.library.lock.device.LockWarrantyUpdate;
import com.sylelix.hoursekeeper.library.lock.device.UnbindUserLock;
import com.sylelix.hoursekeeper.library.lock.device.UnlockRecordCount;
import com.sylelix.hoursekeeper.library.lock.device.UnlockRecordsQuery;
import com.sylelix.hoursekeeper.library.request.lock.LockBindCheckRequest;
import com.sylelix.hoursekeeper.library.request.lock.LockListRequest;
import com.sylelix.hoursekeeper.library.request.lock.LockUpdateRequest;
import com.sylelix.hoursekeeper.library.order.CreateOrder;
import com.sylelix.hoursekeeper.library.order.PayOrder;
import com.sylelix.hoursekeeper.library.order.PayOrderText;
import com.sylelix.hoursekeeper.library.lock.remotepwd.AddRemotePassword;
import com.sylelix.hoursekeeper.library.lock.remotepwd.DeleteRemotePassword;
import com.sylelix.hoursekeeper.library.lock.remotepwd.RemotePasswordList;
import com.sylelix.hoursekeeper.library.lock.user.AddLockUser;
import com.sylelix.hoursekeeper.library.lock.user.DeleteLockUser;
import com.sylelix.hoursekeeper.library.lock.user.LockUserDetail;
import com.sylelix.hoursekeeper.library.lock.user.LockUserList;
import com.sylelix.hoursekeeper.library.lock.user.UpdateAgingRelation;
import com.sylelix.hoursekeeper.library.lock.user.UpdatePhoneRelation;
import com.sylelix.hoursekeeper.library.lock.user.UpdateUserRelation;
import com.sylelix.hoursekeeper.library.net.request.lock.user.card.AddDoorCardCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.card.GetDoorCardCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.card.GetDoorCardsCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.card.RemoveDoorCardCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.pwd.AddDoorPwdCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.pwd.GetDoorPwdCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.pwd.GetDoorPwdsCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.pwd.RemoveDoorPwdCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.face.AddFaceRecognitionCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.face.GetFaceRecognitionsCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.face.RemoveFaceRecognitionCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint.AddFingerprintCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint.GetFingerprintCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint.GetFingerprintsCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint.RemoveFingerprintCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint.SetDeviceTypeCall;
import com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint.SetFingerprintCall;
import com.sylelix.hoursekeeper.library.protocol.bean.AlarmPerson;
import com.sylelix.hoursekeeper.library.protocol.bean.CreateOrderBean;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorStateBean;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockFirmware;
import com.sylelix.hoursekeeper.library.protocol.bean.LockStroageBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderPayBean;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.library.protocol.bean.RemotePassword;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

/**
 * Holds no fields or instance methods and is used only through its static nested classes.
 */
public class HousekeeperApi {

	/**
	 * Its update methods each build a fresh DeviceControlParams and send it through
	 * LockUpdateRequest, so no field set by one call carries into another.
	 */
	public static class LockDeviceApi {
		/**
		 * Passes userId straight to LockListRequest, which delivers a List of LockDevice to the
		 * callback.
		 */
		public static RequestCall getLockDevices(String userId, ResultCallback<List<LockDevice>> resultCallback) {
			return new LockListRequest(userId, resultCallback).send();
		}

		/**
		 * The new owner's user id is carried in the newOwnerId field of DeviceControlParams, and
		 * nothing else is set apart from deviceId.
		 */
		public static RequestCall transferOwner(String deviceId, String newOwnerId, ResultCallback<Object> resultCallback) {
			DeviceControlParams deviceControlParams = new DeviceControlParams();
			deviceControlParams.setNewOwnerId(newOwnerId);
			deviceControlParams.setDeviceId(deviceId);
			return new LockUpdateRequest(deviceControlParams, resultCallback).send();
		}

		/**
		 * Like transferOwner and updateDeviceOptions, this builds a fresh DeviceControlParams
		 * and sets only the fields for this change, plus deviceId, before sending it through
		 * LockUpdateRequest.
		 */
		public static RequestCall updateDeviceVersion(String deviceId, String version, ResultCallback<Object> resultCallback) {
			DeviceControlParams deviceControlParams = new DeviceControlParams();
			deviceControlParams.setVersion(version);
			deviceControlParams.setDeviceId(deviceId);
			return new LockUpdateRequest(deviceControlParams, resultCallback).send();
		}

		/**
		 * Both booleans are set on every call, so the request always carries a value for each
		 * flag. A caller changing one option must pass the current value of the other rather than
		 * leave it out.
		 */
		public static RequestCall updateDeviceOptions(String deviceId, boolean alarmEnable, boolean fireAlarm, ResultCallback<Object> resultCallback) {
			DeviceControlParams deviceControlParams = new DeviceControlParams();
			deviceControlParams.setAlarmEnable(alarmEnable);
			deviceControlParams.setFireAlarm(fireAlarm);
			deviceControlParams.setDeviceId(deviceId);
			return new LockUpdateRequest(deviceControlParams, resultCallback).send();
		}

		/**
		 * Returns void, so the caller has no RequestCall to keep. The LockInfo request is held
		 * through its BaseRequest type so that setRelinkTimes can be called on it.
		 */
		public static void getDoorState(String deviceId, ResultCallback<DoorStateBean> resultCallback) {
			BaseParams baseParams = new BaseParams();
			baseParams.addParams("deviceId", deviceId);
			// A fixed value of 1 under "simple" is sent on every call, and callers cannot change
			// it.
			baseParams.addParams("simple", 1);
			BaseRequest<DoorStateBean> checkRequest = new LockInfo(baseParams, resultCallback);
			// setRelinkTimes is called before send(), because send() is the step that issues the
			// request; setting it afterwards would come too late for this call.
			checkRequest.setRelinkTimes(1);
			checkRequest.send();
		}

		/**
		 * The IMEI goes under the key "lockIMEI", in upper case, while the address goes under
		 * "address". Renaming either key changes what the request carries.
		 */
		public static RequestCall checkLockBind(String address, String lockImei, ResultCallback<String> resultCallback) {
			BaseParams params = new BaseParams();
			params.addParams("address", address);
			params.addParams("lockIMEI", lockImei);
			return new LockBindCheckRequest(params, resultCallback).send();
		}

		/**
		 * Sends the key type (1 card, 2 fingerprint) with SetDeviceTypeCall and returns nothing, so
		 * this call cannot be cancelled by the caller.
		 */
		public static void checkFingerOrCardUsed(String deviceId, int type, ResultCallback<Object> resultCallback) {
			BaseParams params = new BaseParams();
			params.addParams("deviceId", deviceId);
			params.addParams("type", type);
			SetDeviceTypeCall request = new SetDeviceTypeCall(params, resultCallback);
			request.send();
		}
	}

	/**
	 * Device calls here mostly hand their arguments to a request class unchanged; only
	 * removeDevice wraps its argument in BaseParams first.
	 */
	public static class DeviceApi {
		public static final int DEFAULT_TYPE = 0;

		/**
		 * Sends the warranty date string unchanged through LockWarrantyUpdate.
		 */
		public static RequestCall updateWarranty(String lockImei, String warrantyDate, ResultCallback<Object> resultCallback) {
			return new LockWarrantyUpdate(lockImei, warrantyDate, resultCallback).send();
		}

		/**
		 * The deviceId is the only entry in the BaseParams sent through UnbindUserLock.
		 */
		public static RequestCall removeDevice(String deviceId, ResultCallback<Object> resultCallback) {
			BaseParams baseParams = new BaseParams();
			baseParams.addParams("deviceId", deviceId);
			return new UnbindUserLock(baseParams, resultCallback).send();
		}

		/**
		 * 获取设备详情
		 */
		public static RequestCall getLockDevice(String deviceId, ResultCallback<LockDevice> resultCallback) {
			// Always passes true as the basic flag to LockInfoQuery. Use getLockDeviceDetail to
			// choose the flag.
			return new LockInfoQuery(deviceId, true, resultCallback).send();
		}

		/**
		 * 开锁记录条数 since startTime (ms).
		 */
		public static RequestCall getRecordCount(String deviceId, long startTime, ResultCallback<Object> resultCallback) {
			// The long startTime is passed to UnlockRecordCount unchanged, with no conversion
			// here.
			return new UnlockRecordCount(deviceId, startTime, resultCallback).send();
		}

		public static RequestCall getLockStorage(String deviceId, ResultCallback<LockStroageBean> resultCallback){
			// The only call in this class sent with sendByGet() rather than send(). Its result
			// type is LockStroageBean, spelled as the class is named.
			return new LockStorageQuery(deviceId, resultCallback).sendByGet();
		}

        /**
         * The whole DeviceSettingParams object is passed through to LockRelationUpdate; this
         * method sets no field on it.
         */
        public static RequestCall updateDeviceRelation(DeviceSettingParams deviceParams, ResultCallback<Object> resultCallback) {
            return new LockRelationUpdate(deviceParams, resultCallback).send();
        }

        /**
         * The same LockInfoQuery as getLockDevice, but the caller supplies the basic flag.
         */
        public static RequestCall getLockDeviceDetail(String deviceId, boolean basic, ResultCallback<LockDevice> resultCallback) {
            return new LockInfoQuery(deviceId, basic, resultCallback).send();
        }

        /**
         * The filters use boxed types, so callers can pass null for any of them. The null is
         * handed to UnlockRecordsQuery as it stands.
         */
        public static RequestCall getRecords(String deviceId, Integer pageNo, Integer pageSize, Long timeFrom, Long timeTo, String lockId, Integer type, Integer status, ResultCallback<List<Record>> resultCallback) {
            // A fixed 2 is placed in the argument slot between lockId and type. Callers of
            // getRecords cannot change it, and the caller's type and status follow it in order.
            return new UnlockRecordsQuery(deviceId, pageNo, pageSize, timeFrom, timeTo, lockId, 2, type, status, resultCallback).send();
        }

        /**
         * The long time is handed to LockTimeUpdate as given; any unit or timezone handling
         * happens there.
         */
        public static RequestCall setDeviceTime(String deviceId, long time, ResultCallback<Object> resultCallback){
            return new LockTimeUpdate(deviceId,time,resultCallback).send();
        }

        /**
         * Sends only the deviceId to FirmwareCheck and delivers a LockFirmware to the callback.
         */
        public static RequestCall getLockFirmware(String deviceId, ResultCallback<LockFirmware> callback) {
            return new FirmwareCheck(deviceId, callback).send();
        }

        /**
         * Alarm-person calls. All are keyed by deviceId except deleteAlarmPerson, which takes the
         * person id.
         */
        public static class AlarmApi{
            /**
             * Name and phone are sent as two separate arguments to AlarmPersonAddRequest.
             */
            public static RequestCall addAlarmPerson(String deviceId, String personName, String phone, ResultCallback<Object> callback){
                return new AlarmPersonAddRequest(deviceId, personName, phone, callback).send();
            }
            /**
             * Fetches fingerprints through FingerprintListRequest by deviceId alone.
             * LockUserApi.FingerprintApi.getFingerprints also takes a userId and uses a different
             * request class.
             */
            public static RequestCall getFingerprints(String deviceId, ResultCallback<List<Fingerprint>> callback){
                return new FingerprintListRequest(deviceId, callback).send();
            }
            /**
             * Delivers a List of AlarmPerson to the callback, keyed by deviceId only.
             */
            public static RequestCall getAlarmPersons(String deviceId, ResultCallback<List<AlarmPerson>> callback){
                return new AlarmPersonListRequest(deviceId, callback).send();
            }
			/**
			 * Deletes by person id alone, with no device id.
			 */
			public static RequestCall deleteAlarmPerson(String personId, ResultCallback<Object> callback){
				return new AlarmPersonDeleteRequest(personId, callback).send();
			}
		}
	}

	/**
	 * Lock-user operations. Each one passes its arguments straight to the request class it names.
	 */
	public static class LockUserApi {
		/**
		 * Of the lock-user calls here, only this one delivers a LockUser object. The save, phone
		 * and time-rule updates deliver a plain Object.
		 */
		public static RequestCall addLockUser(LockUserParams params, ResultCallback<LockUser> callback) {
			return new AddLockUser(params, callback).send();
		}

		/**
		 * Saving goes through UpdateUserRelation with the same LockUserParams type that
		 * addLockUser takes.
		 */
		public static RequestCall saveLockUser(LockUserParams params, ResultCallback<Object> callback) {
			return new UpdateUserRelation(params, callback).send();
		}

		/**
		 * The phone update also takes a full LockUserParams; the fields used are chosen inside
		 * UpdatePhoneRelation.
		 */
		public static RequestCall updateLockUserPhone(LockUserParams params, ResultCallback<Object> callback) {
			return new UpdatePhoneRelation(params, callback).send();
		}

		/**
		 * The time rule is sent with its own TimeRuleParams through UpdateAgingRelation, not
		 * through the user params.
		 */
		public static RequestCall setLockUserTimeRule(TimeRuleParams timeRuleParams, ResultCallback<Object> callback) {
			return new UpdateAgingRelation(timeRuleParams, callback).send();
		}

		/**
		 * Removal needs both deviceId and userId, in that argument order.
		 */
		public static RequestCall deleteLockUser(String deviceId, String userId, ResultCallback<Object> callback) {
			return new DeleteLockUser(deviceId, userId, callback).send();
		}

		/**
		 * Lists the users of one device; no paging arguments are passed.
		 */
		public static RequestCall getLockUsers(String deviceId, ResultCallback<List<LockUser>> callback) {
			return new LockUserList(deviceId, callback).send();
		}

		/**
		 * Both keyword and keyType are Strings passed to LockUserDetail unchanged. A mismatched
		 * pair is not checked here.
		 */
		public static RequestCall getLockUserByNo(String deviceId, String keyword, String keyType, ResultCallback<LockUser> callback) {
			return new LockUserDetail(deviceId, keyword, keyType, callback).send();
		}

		/**
		 * addFingerprint sends through GetFingerprintCall and delivers a Fingerprint, while
		 * updateFingerprint sends through AddFingerprintCall and delivers a plain Object. Check
		 * the class used before changing either method.
		 */
		public static class FingerprintApi {
			public static RequestCall addFingerprint(FingerprintParams params, ResultCallback<Fingerprint> callback) {
				return new GetFingerprintCall(params, callback).send();
			}

			/**
			 * Lists fingerprints for one user on one device; the deviceId is passed first, then
			 * the userId.
			 */
			public static RequestCall getFingerprints(String deviceId, String userId, ResultCallback<List<Fingerprint>> resultCallback) {
				return new GetFingerprintsCall(deviceId, userId, resultCallback).send();
			}

            /**
             * Removes by fingerprint id alone, with no device or user id sent.
             */
            public static RequestCall removeFingerprint(String id, ResultCallback<Object> callback) {
                return new RemoveFingerprintCall(id, callback).send();
            }

			public static RequestCall updateFingerprint(FingerprintParams params, ResultCallback<Object> callback) {
				return new AddFingerprintCall(params, callback).send();
			}

            /**
             * Removal by page goes through SetFingerprintCall with the deviceId and pageId as
             * Strings.
             */
            public static RequestCall removeFingerprintByPage(String deviceId, String pageId, ResultCallback<Object> callback) {
                return new SetFingerprintCall(deviceId, pageId, callback).send();
            }
		}

		/**
		 * Follows the same pairing as FingerprintApi. addDoorCard sends through GetDoorCardCall
		 * and delivers a DoorCard, and updateDoorCard sends through AddDoorCardCall.
		 */
		public static class DoorCardApi {
			public static RequestCall addDoorCard(CardParams params, ResultCallback<DoorCard> callback) {
				return new GetDoorCardCall(params, callback).send();
			}

			public static RequestCall getDoorCards(String deviceId, String userId, ResultCallback<List<DoorCard>> resultCallback) {
				return new GetDoorCardsCall(deviceId, userId, resultCallback).send();
			}

            /**
             * Unlike removeFingerprint, card removal sends the userId along with the cardId.
             */
            public static RequestCall removeDoorCard(String cardId, String userId, ResultCallback<Object> callback) {
                return new RemoveDoorCardCall(cardId, userId, callback).send();
            }

			public static RequestCall updateDoorCard(CardParams params, ResultCallback<Object> callback) {
				return new AddDoorCardCall(params, callback).send();
			}
		}

        /**
         * Every face method returns void, so none of these requests can be cancelled through a
         * returned handle. This class has no method that delivers a single new FaceRecognition.
         */
        public static class FaceApi {
            public static void getFaceRecognitions(String deviceId, String userId, ResultCallback<List<FaceRecognition>> callback) {
                new GetFaceRecognitionsCall(deviceId, userId, callback).send();
            }

            /**
             * The face update takes IdNameParams rather than a face-specific params type.
             */
            public static void updateFaceRecognition(IdNameParams params, ResultCallback<Object> callback) {
                new AddFaceRecognitionCall(params, callback).send();
            }

            /**
             * faceId is a boxed Long, so null can reach RemoveFaceRecognitionCall from here.
             */
            public static void removeFaceRecognition(Long faceId, String userId, ResultCallback<Object> callback) {
                new RemoveFaceRecognitionCall(faceId, userId, callback).send();
            }
        }

        /**
         * Password calls are keyed by lockImei, not userId. Only addDoorPwd returns a RequestCall.
         */
        public static class DoorPwdApi {
            /**
             * Lists passwords for a device by deviceId and lockImei.
             */
            public static void getDoorPwds(String deviceId, String lockImei, ResultCallback<List<DoorPwd>> callback) {
                new GetDoorPwdsCall(deviceId, lockImei, callback).send();
            }

            public static void updateDoorPwd(PasswordParams params, ResultCallback<Object> callback) {
                new AddDoorPwdCall(params, callback).send();
            }

            /**
             * pwdId is a boxed Long, so null can be passed through to RemoveDoorPwdCall.
             */
            public static void removeDoorPwd(Long pwdId, String lockImei, ResultCallback<Object> callback) {
                new RemoveDoorPwdCall(pwdId, lockImei, callback).send();
            }

			/**
			 * Sends through GetDoorPwdCall and delivers the created DoorPwd, while updateDoorPwd
			 * above uses AddDoorPwdCall.
			 */
			public static RequestCall addDoorPwd(PasswordParams params, ResultCallback<DoorPwd> callback) {
				return new GetDoorPwdCall(params, callback).send();
			}
		}
    }

	/**
	 * The private constructor stops instances, so the class is used only through its static
	 * methods. All of them return void.
	 */
	public static class PasswordApi {
		private PasswordApi() {
		}

		/**
		 * Passes deviceId and lockImei straight to RemotePasswordList and returns nothing.
		 */
		public static void getRemotePasswords(String deviceId, String lockImei, ResultCallback<List<RemotePassword>> callback) {
			new RemotePasswordList(deviceId, lockImei, callback).send();
		}

		/**
		 * Builds the request from loose arguments. startDate and timeTo hold the date parts, and
		 * timeFrom and timeEnd hold the clock parts. The start and end keys, the times key, and
		 * then the device, password and type keys are added in that order before the request is
		 * sent.
		 */
		public static void addTempPassword(int type, String deviceId, String pwd, String startDate, String timeTo, int times, String timeFrom, String timeEnd, ResultCallback<Object> callback) {
			BaseParams baseParams = new BaseParams();
			// Only timeFrom is tested. When it is null, both startTime and endTime are left out,
			// even if timeEnd is set.
			if (timeFrom != null) {
				// Joins the date and the time with one space to fit the pattern. With timeFrom
				// "08:30", the text parsed is startDate followed by " 08:30".
				java.util.Date timeFromString = DateUtil.parseDate("yyyy-MM-dd HH:mm", startDate + " " + timeFrom);
				// The end instant takes its date from timeTo and its clock time from timeEnd, not
				// from timeFrom.
				java.util.Date timeEndString = DateUtil.parseDate("yyyy-MM-dd HH:mm", timeTo + " " + timeEnd);
				// Both parsed dates are formatted with the same CommandUtil.formatTimeShort call
				// and the same second argument, so start and end share one format.
				String startTime = CommandUtil.formatTimeShort(timeFromString, 8);
				String endTime = CommandUtil.formatTimeShort(timeEndString, 8);
				baseParams.addParams("startTime", startTime);
				baseParams.addParams("endTime", endTime);
			}
			// A usage count is sent only when times is positive. For example, times 3 adds
			// "times"=3, while 0 or a negative value leaves the key out entirely.
			if (times > 0) {
				baseParams.addParams("times", times);
			}
			baseParams.addParams("deviceId", deviceId);
			baseParams.addParams("pwd", pwd);
			baseParams.addParams("type", type);
			new AddRemotePassword(baseParams, callback).send();
		}

		/**
		 * The id is a primitive long, so it cannot be null here, and it is sent with the deviceId
		 * through DeleteRemotePassword.
		 */
		public static void deletePassword(long id, String deviceId, ResultCallback<Object> callback) {
			BaseParams baseParams = new BaseParams();
			baseParams.addParams("deviceId", deviceId);
			baseParams.addParams("id", id);
			new DeleteRemotePassword(baseParams, callback).send();
		}
	}

    /**
     * The private constructor means only the static order methods are used.
     */
    public static class OrderApi {
        private OrderApi() {
        }
        /**
         * All six order fields go to CreateOrder unchanged. The price stays a double and the
         * couponCode String is not checked here.
         */
        public static RequestCall createOrder(String deviceId, String orderTitle, int duration, double price, int payType, String couponCode, ResultCallback<CreateOrderBean> callback) {
            return new CreateOrder(deviceId, orderTitle, duration, price, payType, couponCode, callback).send();
        }
        /**
         * getOrderPayText and getOrderPayInfo take the same orderId and type. One returns the pay
         * info as text through PayOrderText, and the other returns an OrderPayBean through PayOrder.
         */
        public static RequestCall getOrderPayText(long orderId, int type, ResultCallback<String> callback) {
            return new PayOrderText(orderId, type, callback).send();
        }
        public static RequestCall getOrderPayInfo(long orderId, int type, ResultCallback<OrderPayBean> callback) {
            return new PayOrder(orderId, type, callback).send();
        }
    }
}
