/*
 * Wraps the account-area endpoints of MineApiService as suspend calls that return typed models:
 * wallet, withdrawal accounts and records, deposits, shipping addresses, profile and passwords,
 * identity verification, config and upgrade checks. Most calls build a request body, either with
 * emptyJsonBody or from key/value pairs passed to mineJsonBody, and send it through the service
 * read from MineApiServiceProvider. Some calls read the raw body inside use, parse it with
 * ImResponseParser.parseEnvelope and unwrap it with requireData. Others pass the response to
 * requireSuccessFromEnvelope with a serializer for the payload. The object keeps no state of its
 * own, so calls need no particular order.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.model.AppUpgradeResponse
import com.telrotro.shybase.model.Deposit
import com.telrotro.shybase.model.DepositCategory
import com.telrotro.shybase.model.DepositRecord
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.model.VerificationSubmitResult
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WalletRecordType
import com.telrotro.shybase.model.WithdrawalAccount
import com.telrotro.shybase.model.WithdrawalRecord
import com.telrotro.shybase.net.api.MineApiService
import com.telrotro.shybase.net.api.MineApiServiceProvider
import com.telrotro.shybase.net.api.depositCategoryList
import com.telrotro.shybase.net.api.emptyJsonBody
import com.telrotro.shybase.net.api.getShippingAddressListOrEmpty
import com.telrotro.shybase.net.api.requireSuccessFromEnvelope
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import java.io.File
import kotlin.io.use
import kotlin.reflect.typeOf
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

object MineRepository {
    /**
     * A getter with no backing field, so each use reads MineApiServiceProvider.api again; a
     * service replaced in the provider is picked up on the next request, and no instance is cached
     * here.
     */
    private val mineApi: MineApiService get() = MineApiServiceProvider.api
    /**
     * Read pattern shared by the other use-based calls: use closes the response body after its
     * text is read, even if parsing or requireData throws. The type given to typeOf matches the
     * generic argument so the envelope payload decodes as FinanceWallet.
     */
    suspend fun getWallet(): FinanceWallet =
        mineApi.getWallet(emptyJsonBody()).use { body ->
            ImResponseParser.parseEnvelope<FinanceWallet>(body.string(), typeOf<FinanceWallet>()).requireData()
        }
    suspend fun getTypes(): WalletRecordType =
        mineApi.getTypes(emptyJsonBody()).use { body ->
            ImResponseParser.parseEnvelope<WalletRecordType>(body.string(), typeOf<WalletRecordType>()).requireData()
        }
    suspend fun getWithdrawalAccount(): WithdrawalAccount =
        mineApi.getWithdrawalAccount(emptyJsonBody()).use { body ->
            ImResponseParser.parseEnvelope<WithdrawalAccount>(body.string(), typeOf<WithdrawalAccount>()).requireData()
        }
    suspend fun getUserInfo(): MineUseInfo =
        mineApi.getUserInfo(emptyJsonBody()).use { body ->
            ImResponseParser.parseEnvelope<MineUseInfo>(body.string(), typeOf<MineUseInfo>()).requireData()
        }
    /**
     * The four pairs go in this order. Because of the defaults, a call with only amount and cardId
     * still sends accountType 0 and payPassword "" rather than leaving those keys out. The payload
     * is decoded as a non-null String.
     */
    suspend fun withdraw(amount: Double, cardId: Int, accountType: Int = 0, payPassword: String = ""): String =
        mineApi.withdraw(
            mineJsonBody(
                H7f96fc5e._se_v1("").intern() to amount, H7f96fc5e._se_v1("").intern() to cardId,
                H7f96fc5e._se_v1("").intern() to accountType, H7f96fc5e._se_v1("").intern() to payPassword
            )
        ).use { body ->
            ImResponseParser.parseEnvelope<String>(body.string(), typeOf<String>()).requireData()
        }
    suspend fun getConfig(): AppConfig =
        mineApi.getConfig(emptyJsonBody()).use { body ->
            ImResponseParser.parseEnvelope<AppConfig>(body.string(), typeOf<AppConfig>()).requireData()
        }
    /**
     * page comes from the caller, but the value paired after it is the literal 10 on every call,
     * so callers cannot change it. Both dates are sent as given, blank or not, unlike in
     * getDepositOrders.
     */
    suspend fun withdrawRecord(page: Int, startDate: String, endDate: String): WithdrawalRecord =
        mineApi.withdrawRecord(
            mineJsonBody(
                H7f96fc5e._se_v1("").intern() to page, H7f96fc5e._se_v1("").intern() to 10,
                H7f96fc5e._se_v1("").intern() to startDate, H7f96fc5e._se_v1("").intern() to endDate
            )
        ).use { body ->
            ImResponseParser.parseEnvelope<WithdrawalRecord>(body.string(), typeOf<WithdrawalRecord>()).requireData()
        }
    /**
     * api selects the endpoint. It is compared by value with the key from H7f96fc5e._se_v1: a
     * match goes to balanceRecord with no path, and any other value is passed to financeRecord as
     * the path. Both responses are closed and decoded the same way, as WalletRecord.
     */
    suspend fun financeRecord(api: String, page: Int, type: Int, startDate: String, endDate: String, keyword: String): WalletRecord {
        // The body is built once, before the endpoint is chosen, so both branches send the same
        // six pairs: page, the fixed 10, type, both dates and keyword.
        val body = mineJsonBody(
            H7f96fc5e._se_v1("").intern() to page, H7f96fc5e._se_v1("").intern() to 10,
            H7f96fc5e._se_v1("").intern() to type, H7f96fc5e._se_v1("").intern() to startDate,
            H7f96fc5e._se_v1("").intern() to endDate, H7f96fc5e._se_v1("").intern() to keyword
        )
        // 除一个特定 api 走余额记录接口外，其余按 api 路径查询
        return (if (api != H7f96fc5e._se_v1("").intern()) mineApi.financeRecord(api, body)
        else mineApi.balanceRecord(body)).use { responseBody ->
            ImResponseParser.parseEnvelope<WalletRecord>(responseBody.string(), typeOf<WalletRecord>()).requireData()
        }
    }
    /**
     * The whole map is nested under a single key instead of being spread into top-level pairs. The
     * nullable serializer lets a success envelope with no string payload return null.
     */
    suspend fun updateUserInfo(userInfo: Map<String, Any?>): String? =
        mineApi.updateUserInfo(mineJsonBody(H7f96fc5e._se_v1("").intern() to userInfo)).requireSuccessFromEnvelope(String.serializer().nullable)
    /**
     * Sends mineJsonBody with no pairs instead of emptyJsonBody, and expects a non-null String
     * payload.
     */
    suspend fun cancelAccount(): String =
        mineApi.cancelAccount(mineJsonBody()).requireSuccessFromEnvelope(String.serializer())
    /**
     * Both values are sent as given. Nothing is checked here, so empty or identical passwords are
     * passed on unchanged.
     */
    suspend fun setPayPassword(oldPassword: String, payPassword: String): String =
        mineApi.setPayPassword(mineJsonBody(H7f96fc5e._se_v1("").intern() to oldPassword, H7f96fc5e._se_v1("").intern() to payPassword)).requireSuccessFromEnvelope(String.serializer())
    suspend fun modifyPassword(old: String, payPwd: String): String =
        mineApi.modifyPassword(mineJsonBody(H7f96fc5e._se_v1("").intern() to old, H7f96fc5e._se_v1("").intern() to payPwd)).requireSuccessFromEnvelope(String.serializer())
    /**
     * openBranch, isDefault and qrcode have defaults but are always sent. The result is non-null,
     * unlike editWithdrawal and deleteWithdrawal.
     */
    suspend fun addWithdrawal(userName: String, cardNumber: String, bankName: String, openBranch: String = "", cardType: Int, isDefault: Int = 0, qrcode: String = ""): String =
        mineApi.addWithdrawal(
            mineJsonBody(
                H7f96fc5e._se_v1("").intern() to userName, H7f96fc5e._se_v1("").intern() to cardNumber, H7f96fc5e._se_v1("").intern() to bankName, H7f96fc5e._se_v1("").intern() to openBranch, H7f96fc5e._se_v1("").intern() to cardType, H7f96fc5e._se_v1("").intern() to isDefault, H7f96fc5e._se_v1("").intern() to qrcode
            )
        ).requireSuccessFromEnvelope(String.serializer())
    /**
     * Sends eight pairs where addWithdrawal sends seven. The fourth and sixth values are fixed to
     * "" and 1 instead of coming from parameters, and id is added before qrcode.
     */
    suspend fun editWithdrawal(userName: String, cardNumber: String, bankName: String, cardType: Int, id: Int, qrcode: String = ""): String? =
        mineApi.editWithdrawal(
            mineJsonBody(
                H7f96fc5e._se_v1("").intern() to userName, H7f96fc5e._se_v1("").intern() to cardNumber, H7f96fc5e._se_v1("").intern() to bankName, H7f96fc5e._se_v1("").intern() to "", H7f96fc5e._se_v1("").intern() to cardType, H7f96fc5e._se_v1("").intern() to 1, H7f96fc5e._se_v1("").intern() to id, H7f96fc5e._se_v1("").intern() to qrcode
            )
        ).requireSuccessFromEnvelope(String.serializer().nullable)
    suspend fun deleteWithdrawal(id: Int): String? =
        mineApi.deleteWithdrawal(mineJsonBody(H7f96fc5e._se_v1("").intern() to id)).requireSuccessFromEnvelope(String.serializer().nullable)
    /**
     * Delegates entirely to the depositCategoryList extension on the service. No body is built
     * here.
     */
    suspend fun getDepositCategories(): List<DepositCategory> =
        mineApi.depositCategoryList()
    /**
     * pageSize defaults to 20 and status to -1, and both are always sent, so the server receives
     * -1 whenever no status is chosen.
     */
    suspend fun getDepositOrders(page: Int, pageSize: Int = 20, status: Int = -1, startDate: String = "", endDate: String = ""): DepositRecord {
        val pairs = mutableListOf<Pair<String, Any?>>(
            H7f96fc5e._se_v1("").intern() to page, H7f96fc5e._se_v1("").intern() to pageSize, H7f96fc5e._se_v1("").intern() to status,
        )
        // The dates are added only as a pair. If either one is blank (empty or whitespace only),
        // neither key is added. For example, a set startDate with endDate "" sends only page,
        // pageSize and status.
        if (startDate.isNotBlank() && endDate.isNotBlank()) {
            pairs.add(H7f96fc5e._se_v1("").intern() to startDate)
            pairs.add(H7f96fc5e._se_v1("").intern() to endDate)
        }
        // The spread passes the list as vararg pairs, so the body holds three or five entries
        // depending on the date check above.
        return mineApi.depositOrderRecord(mineJsonBody(*pairs.toTypedArray())).use { body ->
            ImResponseParser.parseEnvelope<DepositRecord>(body.string(), typeOf<DepositRecord>()).requireData()
        }
    }
    /**
     * Decoded through parseEnvelope and requireData rather than requireSuccessFromEnvelope, so the
     * returned Deposit is the envelope's data model.
     */
    suspend fun createDeposit(amount: Double, categoryId: Int): Deposit =
        mineApi.createDeposit(mineJsonBody(H7f96fc5e._se_v1("").intern() to amount, H7f96fc5e._se_v1("").intern() to categoryId)).use { body ->
            ImResponseParser.parseEnvelope<Deposit>(body.string(), typeOf<Deposit>()).requireData()
        }
    /**
     * Delegates to the getShippingAddressListOrEmpty extension. How failures are handled is
     * decided there, not here.
     */
    suspend fun getShippingAddressList(): List<ShippingAddressItem> =
        mineApi.getShippingAddressListOrEmpty()
    /**
     * isDefault defaults to 1 here, while addWithdrawal defaults its isDefault to 0. The seven
     * pairs are always sent in this order.
     */
    suspend fun addShippingAddress(name: String, phone: String, province: String, city: String, district: String, detailAddress: String, isDefault: Int = 1): String? =
        mineApi.addShippingAddress(
            mineJsonBody(
                H7f96fc5e._se_v1("").intern() to name, H7f96fc5e._se_v1("").intern() to phone, H7f96fc5e._se_v1("").intern() to province,
                H7f96fc5e._se_v1("").intern() to city, H7f96fc5e._se_v1("").intern() to district, H7f96fc5e._se_v1("").intern() to detailAddress, H7f96fc5e._se_v1("").intern() to isDefault
            )
        ).requireSuccessFromEnvelope(String.serializer().nullable)
    /**
     * Sends id first, then the same seven pairs in the same order as addShippingAddress, including
     * the isDefault default of 1.
     */
    suspend fun updateShippingAddress(id: Int, name: String, phone: String, province: String, city: String, district: String, detailAddress: String, isDefault: Int = 1): String? =
        mineApi.updateShippingAddress(
            mineJsonBody(
                H7f96fc5e._se_v1("").intern() to id, H7f96fc5e._se_v1("").intern() to name, H7f96fc5e._se_v1("").intern() to phone, H7f96fc5e._se_v1("").intern() to province,
                H7f96fc5e._se_v1("").intern() to city, H7f96fc5e._se_v1("").intern() to district, H7f96fc5e._se_v1("").intern() to detailAddress, H7f96fc5e._se_v1("").intern() to isDefault
            )
        ).requireSuccessFromEnvelope(String.serializer().nullable)
    suspend fun deleteShippingAddress(id: Int): String? =
        mineApi.deleteShippingAddress(mineJsonBody(H7f96fc5e._se_v1("").intern() to id)).requireSuccessFromEnvelope(String.serializer().nullable)
    /** 图片上传，委托给 [ImUploadRepository]。 */
    suspend fun uploadImage(file: File, api: String = H7f96fc5e._se_v1("").intern()): UpLoadImage =
        ImUploadRepository.uploadImage(file, api)
    suspend fun verificationGet(): VerData =
        mineApi.verificationGet(emptyJsonBody()).use { body ->
            ImResponseParser.parseEnvelope<VerData>(body.string(), typeOf<VerData>()).requireData()
        }
    /**
     * Both image URLs default to "", so a submit without images still sends both keys. The
     * non-null serializer requires the success payload to decode as VerificationSubmitResult.
     */
    suspend fun verificationSubmit(realName: String, idCardNumber: String, idCardFrontUrl: String = "", idCardBackUrl: String = ""): VerificationSubmitResult =
        mineApi.verificationSubmit(mineJsonBody(H7f96fc5e._se_v1("").intern() to realName, H7f96fc5e._se_v1("").intern() to idCardNumber, H7f96fc5e._se_v1("").intern() to idCardFrontUrl, H7f96fc5e._se_v1("").intern() to idCardBackUrl)).requireSuccessFromEnvelope(VerificationSubmitResult.serializer())
    /**
     * Same read pattern as getConfig: an empty body, the response closed by use, and the upgrade
     * info unwrapped through requireData.
     */
    suspend fun getAppUpgrade(): AppUpgradeResponse =
        mineApi.getAppUpgrade(emptyJsonBody()).use { body ->
            ImResponseParser.parseEnvelope<AppUpgradeResponse>(body.string(), typeOf<AppUpgradeResponse>()).requireData()
        }
}
