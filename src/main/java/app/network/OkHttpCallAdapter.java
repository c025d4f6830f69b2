package app.network;

import okhttp3.Call;
import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.OkHttpCall;
import retrofit2.RequestFactory;

/**
 * Binds one service method's request factory, call factory, adapter and converter for repeated
 * invocation.
 */
public final class OkHttpCallAdapter<ResponseT, ReturnT> extends ServiceInvoker<ReturnT> {
   public final RequestFactory serviceMethod;
   public final Call.Factory callFactory;
   public final CallAdapter<ResponseT, ReturnT> callAdapter;
   public final Converter<ResponseBody, ResponseT> responseConverter;

   public OkHttpCallAdapter(RequestFactory serviceMethod, Call.Factory callFactory, CallAdapter<ResponseT, ReturnT> callAdapter, Converter<ResponseBody, ResponseT> responseConverter) {
      this.serviceMethod = serviceMethod;
      this.callFactory = callFactory;
      this.callAdapter = callAdapter;
      this.responseConverter = responseConverter;
   }

   @Override
   public ReturnT invoke(Object[] args) {
      // A new OkHttpCall per invocation, since each call can be executed only once; the adapter
      // maps it to the return type.
      return this.callAdapter.adapt(new OkHttpCall<>(this.serviceMethod,
              args,
              this.callFactory,
              this.responseConverter));
   }
}
