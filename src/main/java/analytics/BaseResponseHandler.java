package analytics;

public abstract class BaseResponseHandler
        extends BaseRequest {
    private static final String TAG2 = BaseResponseHandler.class.getSimpleName();

    public abstract void onResult(int paramInt, String paramString);

    @Override
    public final void onResult(int paramInt, byte[] paramArrayOfByte, String paramString) {
        String str = null;
        try {
            str = StringCodec.decode(paramArrayOfByte, paramString);
            AnalyticsManager.log(TAG2, str);
        } catch (Exception localException) {
            AnalyticsManager.log(TAG2, localException.toString());
            paramInt = 0;
        }
        onResult(paramInt, str);
    }
}
