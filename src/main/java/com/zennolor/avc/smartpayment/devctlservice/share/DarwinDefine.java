/*
 * Gathers constants shared with the darwinaccesscontroller service: the package, class and action
 * used to reach it, ACK priorities, per-device command ID pairs, and the layout of a request
 * frame. A request frame starts with STX at index 0. A five-byte header of ID, MC, SC and a
 * two-byte length follows at indices 1 to 5, and parameters start at index 6. The frame ends with
 * ETX and a two-byte CRC. Nested classes group the device categories, MSR result codes and command
 * ID pairs.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

public class DarwinDefine {

	// EPUPサービスパッケージ
	public static final String PACKAGE_NAME = "com.zennolor.avc.smartpayment.darwinaccesscontroller";

	// EPUPサービスクラス
	public static final String SERVICE_NAME = "com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinAccessController";

	// EPUPサービスアクション
	public static final String SERVICE_ACTION = "com.zennolor.avc.smartpayment.darwinaccesscontroller.share.IDarwinAccessController";

	/**
	 * ACK Priority:
	 */
	public static final int PRIOR_LOW = 4;

	/**
	 * ACK Priority:
	 */
	public static final int PRIOR_NORMAL = 3;

	/**
	 * ACK Priority:
	 */
	public static final int PRIOR_HIGH = 2;

	/**
	 * 非同期コマンド用文字列。
	 */
	public static final String ASYNC_MARK = "+";

	/**
	 * PF コマンドID。
	 */
	public static final CommandIdHolder PfCmdId = new CommandIdHolder((byte) 0x02, (byte) 0x03);

	/**
	 * SUICA コマンドID。
	 */
	public static final CommandIdHolder SuicaCmdId = new CommandIdHolder((byte) 0x04, (byte) 0x05);

	/**
	 * MSR コマンドID。
	 */
	public static final CommandIdHolder MsrCmdId = new CommandIdHolder((byte) 0x06, (byte) 0x07);

	/**
	 * PED コマンドID。
	 */
	public static final CommandIdHolder PedCmdId = new CommandIdHolder((byte) 0x08, (byte) 0x09);

	/**
	 * ICC(TREC) コマンドID。
	 */
	public static final CommandIdHolder IccCmdId = new CommandIdHolder((byte) 0x0A, (byte) 0x0B);

	/**
	 * SAM1 コマンドID。
	 */
	public static final CommandIdHolder Sam1CmdId = new CommandIdHolder((byte) 0x0C, (byte) 0x0D);

	/**
	 * SAM2 コマンドID。
	 */
	public static final CommandIdHolder Sam2CmdId = new CommandIdHolder((byte) 0x0E, (byte) 0x0F);

	/**
	 * ICRW コマンドID。
	 */
	public static final CommandIdHolder IcrwCmdId = new CommandIdHolder((byte) 0x10, (byte) 0x11);

	/**
	 * KBD コマンドID。
	 */
	public static final CommandIdHolder KbdCmdId = new CommandIdHolder((byte) 0x12, (byte) 0x13);

	/**
	 * 終了要求 コマンドID。
	 */
	public static final CommandIdHolder ReqDisCmdId = new CommandIdHolder((byte) 0xFF, (byte) 0x15);

	/**
	 * ブロードキャストイベント。
	 */
	public static final CommandIdHolder BroadcastCmdId = new CommandIdHolder((byte) 0xF0, (byte) 0xF1);

	/**
	 * PID。
	 */
	public static final int PID = 3774;

	/**
	 * VID。
	 */
	public static final int VID = 1242;

	/**
	 * STX の VALUE。
	 */
	public static final byte STX_CODE = 0x02;

	/**
	 * ETX の VALUE。
	 */
	public static final byte ETX_CODE = 0x03;

	/*--- Request ---*/
	public static final int STX_SIZE = 1;
	/**
	 * HEADER_SIZE covers the five bytes from INDEX_ID through INDEX_LEN_2, which is why
	 * INDEX_PARAMETER is 6.
	 */
	public static final int HEADER_SIZE = 5;
	public static final int ETX_SIZE = 1;
	public static final int CRC_SIZE = 2;
	public static final int SEQUENCE_SIZE = 2;
	/**
	 * A frame with no parameters is 1 + 5 + 1 + 2 = 9 bytes, so a frame with a 4-byte parameter is
	 * 13 bytes.
	 */
	public static final int DATA_SIZE_WITHOUT_PARAMETER = STX_SIZE + HEADER_SIZE + ETX_SIZE + CRC_SIZE;

	public static final int CRC_CALC_SIZE_WITHOUT_PARAMETER = 6;
	public static final int CRC_NOT_CALC_SIZE = 3;
	/**
	 * Equals ETX_SIZE + CRC_SIZE, the tail that follows the parameters.
	 */
	public static final int ETX_AND_CRC_SIZE = 3;               // ETX CRC_1st, CRC_2nd

	public static final int INDEX_STX = 0;
	public static final int INDEX_ID = 1;
	public static final int INDEX_MC = 2;
	public static final int INDEX_SC = 3;
	/**
	 * The parameter length is split over two bytes, at indices 4 and 5.
	 */
	public static final int INDEX_LEN_1 = 4;
	public static final int INDEX_LEN_2 = 5;
	public static final int INDEX_PARAMETER = 6; // start index

	public static final String KEY_TAMPER_DETECTED = "tamper_detected";
	public static final String KEY_CHECK_HEALTH = "check_health";
	public static final String KEY_SERVICE_ALIVE = "service_alive";

	public static final String VALUE_TRUE = "true";
	public static final String VALUE_FALSE = "false";

	/**
	 * 通信部品category.
	 */
	public static class DevVersion {
		/**
		 * The private constructor means only the byte constants and isValidate are used, never an
		 * instance.
		 */
		private DevVersion() {}
		public static final byte TOUCH         = 0x01;
		public static final byte BLUE_TOOTH    = 0x02;
		public static final byte TAMPER        = 0x03;
		public static final byte STM8_MSR      = 0x04;
		public static final byte STM32_SUBCPU  = 0x05;
		public static final byte IPL_LOADER    = 0x06;
		public static final byte FONT_SOUND    = 0x07;
		/**
		 * 周辺装置IDの正当性を判断します。
		 * @param devId 周辺装置ID
		 * @return true：存在する   false：存在しない
		 */
		public static boolean isValidate(byte devId){
			// Accepts the contiguous range 0x01 to 0x07 and rejects 0x00 and anything from 0x08
			// up. Because byte is signed, 0x80 to 0xFF arrive as negative numbers and also fail.
			return (TOUCH <= devId && devId <= FONT_SOUND);
		}
	}

	/**
	 * MSR Result.
	 */
	public static class MsrResult {
		/**
		 * The class holds only int codes, so no instances are needed.
		 */
		private MsrResult() {}
		public static final int NORMAL                = 0x00;
		public static final int PARAM_ERROR           = 0x01;
		public static final int TIMEOUT               = 0x02;
		public static final int CANCEL                = 0x03;
		public static final int ACCESS_DENY           = 0x04;
		public static final int DEVICE_NO_RESPONSE    = 0x05;
		public static final int DEVICE_CONNECT_ERROR  = 0x06;
		public static final int DEVICE_NO_DUKPT       = 0x07;
	}

	/**
	 * CommandIdHolder.
	 */
	public static class CommandIdHolder {

		/**
		 * Each holder pairs the ID for frames coming from the device with the ID for frames sent
		 * to it. For example, PfCmdId gives 0x02 and 0x03.
		 */
		private final byte mDeviceToDarwin;
		private final byte mDarwinToDevice;

		public final byte DeviceToDarwin() {
			return this.mDeviceToDarwin;
		}

		public final byte DarwinToDevice() {
			return this.mDarwinToDevice;
		}

		/**
		 * The constructor is private, so only DarwinDefine's own constants can create holders, and
		 * the set of pairs is fixed.
		 */
		private CommandIdHolder(byte deviceToDarwin, byte darwinToDevice) {
			this.mDeviceToDarwin = deviceToDarwin;
			this.mDarwinToDevice = darwinToDevice;
		}
	}
}
