package app.loading;

/**
 * The reason passed to showLoadFailed and showLoadFailure when loading fails.
 */
public enum LoadFailedType{

    NETWORK_NOT_AVAILABLE,  //网络连接问题
    CONNECT_TIMEOUT,    //连接超时
    DATA_ERROR, //数据错误
    EMPTY_DATA; //数据为空
}
