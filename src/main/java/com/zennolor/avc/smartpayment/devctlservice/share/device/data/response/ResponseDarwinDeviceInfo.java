package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

import java.util.HashMap;

/**************************************************************************//**
 * Cradle device information class (only Darwin)
 *****************************************************************************/
public class ResponseDarwinDeviceInfo extends ResponseData {

	/// Master Command (Darwin Device Information Class)
	protected final static byte MASTER_COMMAND = 0x00;
	/// Sub Command (Darwin Device Information Class)
	protected final static byte SUB_COMMAND = 0x00;

	/// Define Information Invalid value, Integer.
	protected final static int INVALID_INT_VALUE = -1;
	/// Define Information Invalid value, String.
	protected final static String INVALID_STR_VALUE = "";

	// ResponseData
	protected int mResult;
	/**
	 * The terminal serial, product and unified version are filled only through their setters.
	 * inputResponse never sets them.
	 */
	protected String mTerminalSno;
	protected String mTerminalProduct;
	protected String mTerminalUnifiedVersion;

	// ResponseData
	protected ResponseGetRWInformation mResponseGetRWInformation;
	/**
	 * Each holder stays null until inputResponse receives an error-free response of that type.
	 * While it is null, the getters return INVALID_INT_VALUE (-1), INVALID_STR_VALUE or null
	 * instead of a device value.
	 */
	protected ResponseGetPFVersion mResponseGetPFVersion;
	protected ResponseGetPFDetailInformation mResponseGetPFDetailInformation;
	/**
	 * The map is keyed by getDeviceType(), so it holds one version per device type. A later
	 * response for the same type replaces the earlier one. The map is final and is only ever
	 * emptied, never replaced.
	 */
	protected final HashMap<Byte, ResponseGetDeviceVersion> mResponseGetDeviceVersionMap
						= new HashMap<Byte, ResponseGetDeviceVersion>();

	/**************************************************************************//**
	 * @brief     Constructor.
	 * @retrun    non.
	 *****************************************************************************/
	public ResponseDarwinDeviceInfo(){
		super();
		// Command pair 00H:00H, the same as ResponseDeviceInformation.
		mMainCommand = MASTER_COMMAND;
		mSubCommand = SUB_COMMAND;
	}


	/**************************************************************************//**
	 * @brief     Get Result of response to acquired device information.
	 * @retrun    Result Value.
	 *****************************************************************************/
	public int getResult() {
		return mResult;
	}

	/**************************************************************************//**
	 * @brief     Set Result of response to acquired device information.
	 * @param     int, result value.
	 * @retrun    non.
	 *****************************************************************************/
	public void setResult(int result) {
		mResult = result;
	}

	/**************************************************************************//**
	 * @brief     Get Serial parameter of response to acquired device information.
	 * @retrun    Serial parameter.
	 *****************************************************************************/
	public String getSerial() {
		return mTerminalSno;
	}

	/**************************************************************************//**
	 * @brief     Set Serial parameter of response to acquired device information.
	 * @param     String, Serial parameter.
	 * @retrun    non.
	 *****************************************************************************/
	public void setSerial(String serial) {
		mTerminalSno = serial;
	}

	/**************************************************************************//**
	 * @brief     Get Product parameter of response to acquired device information.
	 * @retrun    Product parameter.
	 *****************************************************************************/
	public String getProduct() {
		return mTerminalProduct;
	}

	/**************************************************************************//**
	 * @brief     Set Product parameter of response to acquired device information.
	 * @param     String, Product parameter.
	 * @retrun    non.
	 *****************************************************************************/
	public void setProduct(String product) {
		mTerminalProduct = product;
	}

	/**************************************************************************//**
	 * @brief     Get UnifiedVersion parameter of response to acquired device information.
	 * @retrun    UnifiedVersion parameter.
	 *****************************************************************************/
	public String getUnifiedVersion() {
		return mTerminalUnifiedVersion;
	}

	/**************************************************************************//**
	 * @brief     Set UnifiedVersion parameter of response to acquired device information.
	 * @param     String, UnifiedVersion parameter.
	 * @retrun    non.
	 *****************************************************************************/
	public void setUnifiedVersion(String version) {
		mTerminalUnifiedVersion = version;
	}


	// ResponseGetRWInformation parameter(Begin)

	/**************************************************************************//**
	 * @brief     Get TamperDetect information for Cradle device Information.
	 * @retrun    TamperDetect value.
	 *****************************************************************************/
	public int getTamperDetect() {
		// The initial value is always overwritten. All the RW and PF getters below follow this
		// pattern: the stored response's value when one is held, otherwise -1 for ints or
		// INVALID_STR_VALUE for strings.
		int information = 0;
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getTamperDetect();
		} else {
			information = INVALID_INT_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get RWRegistStatus information for Cradle device Information.
	 * @retrun    RWRegistStatus value.
	 *****************************************************************************/
	public int getRWRegistStatus() {
		// This returns -1 when no RW information response is held.
		int information = 0;
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getRWRegistStatus();
		} else {
			information = INVALID_INT_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get RejectDetect information for Cradle device Information.
	 * @retrun    RejectDetect value.
	 *****************************************************************************/
	public int getRejectDetect() {
		// This returns -1 when no RW information response is held.
		int information = 0;
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getRejectDetect();
		} else {
			information = INVALID_INT_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get RWStatusNo information for Cradle device Information.
	 * @retrun    RWStatusNo value.
	 *****************************************************************************/
	public int getRWStatusNo() {
		// This returns -1 when no RW information response is held.
		int information = 0;
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getRWStatusNo();
		} else {
			information = INVALID_INT_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get SoundVolume information for Cradle device Information.
	 * @retrun    SoundVolume value.
	 *****************************************************************************/
	public int getSoundVolume() {
		int information = 0;
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getSoundVolume();
		} else {
			information = INVALID_INT_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get ContrastVolume information for Cradle device Information.
	 * @retrun    ContrastVolume value.
	 *****************************************************************************/
	public int getContrastVolume() {
		// This returns -1 when no RW information response is held.
		int information = 0;
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getContrastVolume();
		} else {
			information = INVALID_INT_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get BacklightVolume information for Cradle device Information.
	 * @retrun    BacklightVolume value.
	 *****************************************************************************/
	public int getBacklightVolume() {
		// This returns -1 when no RW information response is held.
		int information = 0;
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getBacklightVolume();
		} else {
			information = INVALID_INT_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get RW Serial information for Cradle device Information.
	 * @retrun    RW Serial value.
	 *****************************************************************************/
	public String getRWSerial() {
		// This returns INVALID_STR_VALUE when no RW information response is held.
		String information = "";
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getRWSerial();
		} else {
			information = INVALID_STR_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get RW Product for Cradle device Information.
	 * @retrun    RW Product value.
	 *****************************************************************************/
	public String getRWProduct() {
		// This returns INVALID_STR_VALUE when no RW information response is held.
		String information = "";
		if (mResponseGetRWInformation != null) {
			information = mResponseGetRWInformation.getRWProduct();
		} else {
			information = INVALID_STR_VALUE;
		}
		return information;
	}

	// ResponseGetRWInformation parameter(End)


	// ResponseGetPFVersion parameter(Begin)

	/**************************************************************************//**
	 * @brief     Get IPLVersion information for Cradle device Information.
	 * @retrun    IPLVersion value.
	 *****************************************************************************/
	public String getIPLVersion() {
		// This returns INVALID_STR_VALUE until a ResponseGetPFVersion has been stored.
		String information = "";
		if (mResponseGetPFVersion != null) {
			information = mResponseGetPFVersion.getIPLVersion();
		} else {
			information = INVALID_STR_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get PFVersion information for Cradle device Information.
	 * @retrun    PFVersion value.
	 *****************************************************************************/
	public String getPFVersion() {
		// This returns INVALID_STR_VALUE until a ResponseGetPFVersion has been stored.
		String information = "";
		if (mResponseGetPFVersion != null) {
			information = mResponseGetPFVersion.getPFVersion();
		} else {
			information = INVALID_STR_VALUE;
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get PFModel information for Cradle device Information.
	 * @retrun    PFModel value.
	 *****************************************************************************/
	public int getPFModel() {
		// This returns -1 until a ResponseGetPFVersion has been stored.
		int information = 0;
		if (mResponseGetPFVersion != null) {
			information = mResponseGetPFVersion.getPFModel();
		} else {
			information = INVALID_INT_VALUE;
		}
		return information;
	}

	// ResponseGetPFVersion parameter(End)


	// ResponseGetPFDetailInformation parameter(Begin)

	/**************************************************************************//**
	 * @brief     Get cloned MemoryNo copy of each array for Cradle device Information.
	 * @retrun    MemoryNo clone instance.
	 *****************************************************************************/
	public byte[] cloneMemoryNo() {
		// Unlike the RW and PF getters, the PF detail accessors have no sentinel. They return
		// null, not an empty array, when no detail response is held, so callers must check for
		// null.
		byte[] information = null;
		if (mResponseGetPFDetailInformation != null) {
			information = mResponseGetPFDetailInformation.cloneMemoryNo();
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get cloned ApId copy of each array for Cradle device Information.
	 * @retrun    ApId clone instance.
	 *****************************************************************************/
	public byte[] cloneApId() {
		byte[] information = null;
		if (mResponseGetPFDetailInformation != null) {
			information = mResponseGetPFDetailInformation.cloneApId();
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get cloned StaticFROMSize copy of each array for Cradle device Information.
	 * @retrun    StaticFROMSize clone instance.
	 *****************************************************************************/
	public byte[] cloneStaticFROMSize() {
		byte[] information = null;
		if (mResponseGetPFDetailInformation != null) {
			information = mResponseGetPFDetailInformation.cloneStaticFROMSize();
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get cloned SwitchingFROMSize copy of each array for Cradle device Information.
	 * @retrun    SwitchingFROMSize clone instance.
	 *****************************************************************************/
	public byte[] cloneSwitchingFROMSize() {
		byte[] information = null;
		if (mResponseGetPFDetailInformation != null) {
			information = mResponseGetPFDetailInformation.cloneSwitchingFROMSize();
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get cloned StaticRAMSize copy of each array for Cradle device Information.
	 * @retrun    StaticRAMSize clone instance.
	 *****************************************************************************/
	public byte[] cloneStaticRAMSize() {
		byte[] information = null;
		if (mResponseGetPFDetailInformation != null) {
			information = mResponseGetPFDetailInformation.cloneStaticRAMSize();
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get cloned SwitchingRAMSize copy of each array for Cradle device Information.
	 * @retrun    SwitchingRAMSize clone instance.
	 *****************************************************************************/
	public byte[] cloneSwitchingRAMSize() {
		byte[] information = null;
		if (mResponseGetPFDetailInformation != null) {
			information = mResponseGetPFDetailInformation.cloneSwitchingRAMSize();
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get cloned Version copy of each array for Cradle device Information.
	 * @retrun    Version clone instance.
	 *****************************************************************************/
	public String[] cloneVersion() {
		String[] information = null;
		if (mResponseGetPFDetailInformation != null) {
			information = mResponseGetPFDetailInformation.cloneVersion();
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get PFDetailInformation Version about a particular API_ID in the response to acquired device information.
	 * @param     byte, ApId.
	 * @retrun    Version value to be acquired.
	 *****************************************************************************/
	public String getPFDetailInformationVersion(byte apId) {
		String information = null;

		// Both arrays are fetched through the clone accessors, so either one may be null when no
		// detail response is held.
		byte[] apIds = cloneApId();
		String[] versions = cloneVersion();
		// Index i of ApId pairs with index i of Version. When either array is null or their
		// lengths differ, no lookup is done and null is returned.
		if (apIds != null && versions != null && apIds.length == versions.length) {
			for (int index = 0; index < apIds.length; index++) {
				// The first matching ApId wins. If nothing matches, the result stays null.
				if (apIds[index] == apId) {
					information = versions[index];
					break;
				}
			}
		}
		return information;
	}

	// ResponseGetPFDetailInformation parameter(End)


	// ResponseGetDeviceVersion parameter(Begin)

	/**************************************************************************//**
	 * @brief     Get Version about a particular device in the response to acquired device information.
	 * @param     Device type to get version value.
	 * @retrun    Version value to be acquired.
	 *****************************************************************************/
	public String getDeviceVersion(byte devType) {
		String information = null;
		if (mResponseGetDeviceVersionMap != null) {
			// The byte key is autoboxed to Byte. A device type with no stored response gives null.
			ResponseGetDeviceVersion res = mResponseGetDeviceVersionMap.get(devType);
			if(res != null) {
				information = res.getDeviceVersion();
			}
		}
		return information;
	}

	/**************************************************************************//**
	 * @brief     Get Version about a particular device in the response to acquired device information.
	 * @param     Device type to get version array value.
	 * @retrun    Version array value to be acquired.
	 *****************************************************************************/
	public String[] getDeviceVersion(byte[] devType) {
		// A null input gives null. Otherwise the result has one entry per requested type, with
		// null where no version is held. For example, asking for {A, B} with only A stored gives
		// {versionA, null}.
		if (devType == null) {
			return null;
		}

		String[] information = new String[devType.length];
		for (int index = 0; index < information.length; index++) {
			information[index] = getDeviceVersion(devType[index]);
		}
		return information;
	}

	// ResponseGetDeviceVersion parameter(End)


	/**************************************************************************//**
	 * @brief     Save ResponseData, an each response to acquired device information.
	 * @param     Response instance to save.
	 * @retrun    Success:true, Failed:false.
	 *****************************************************************************/
	public boolean inputResponse(ResponseData response) {

		// A null response fails with device 0x00 and UPOS 0x6F.
		if (response == null) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;

		} else if (response.getDevice() != 0x00 || response.getUpos() != 0x00) {

			// A response that failed itself is not stored. Its device and UPOS codes are copied
			// here so the caller sees the original error.
			setDevice(response.getDevice());
			setUpos(response.getUpos());
			return false;

		} else if (response instanceof ResponseGetRWInformation) {
			// Each of these holders keeps only the latest response of its type. A later one
			// replaces it.
			mResponseGetRWInformation = (ResponseGetRWInformation)response;
			
		} else if (response instanceof ResponseGetPFVersion) {
			mResponseGetPFVersion = (ResponseGetPFVersion)response;
			
		} else if (response instanceof ResponseGetPFDetailInformation) {
			mResponseGetPFDetailInformation = (ResponseGetPFDetailInformation)response;
			
		} else if (response instanceof ResponseGetDeviceVersion) {
			ResponseGetDeviceVersion res = (ResponseGetDeviceVersion)response;
			// A response for a device type already in the map overwrites the earlier entry.
			mResponseGetDeviceVersionMap.put(res.getDeviceType(), res);
			
		} else {
			// Any response type other than the four held here fails with UPOS 0x6F.
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Success does not reset the device or UPOS codes, so an earlier failure stays recorded on
		// this object.
		return true;
	}

	/**************************************************************************//**
	 * @brief     Clear all the data you are holding as a member.
	 * @param     non.
	 * @retrun    non.
	 *****************************************************************************/
	public void clearHoldingResponse() {
		// Only the held sub-responses are dropped. mResult, the terminal strings and the device
		// and UPOS codes stay as they are.
		mResponseGetRWInformation = null;
		mResponseGetPFVersion = null;
		mResponseGetPFDetailInformation = null;
		// The map is final, so it is emptied here rather than reassigned.
		mResponseGetDeviceVersionMap.clear();
	}
}
