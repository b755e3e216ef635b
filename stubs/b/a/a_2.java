// Stub: obfuscated name of signpost's AbstractOAuthConsumer, hands on to oauth.signpost.AbstractOAuthConsumer
package b.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.http.HttpRequest;

public abstract class a_2 {

	private final AbstractOAuthConsumer consumer;

	public a_2(String consumerKey, String consumerSecret) {
		consumer = new AbstractOAuthConsumer(consumerKey, consumerSecret) {
			@Override
			protected HttpRequest wrap(Object request) {
				return new Request(a(request));
			}
		};
	}

	/** setTokenWithSecret */
	public void a(String token, String tokenSecret) {
		consumer.setTokenWithSecret(token, tokenSecret);
	}

	/** wrap */
	protected abstract b.a.c.b_2 a(Object request);

	/** sign: signs the wrapped request and returns it. */
	public b.a.c.b_2 b(Object request) throws OAuthException {
		return ((Request) consumer.sign(request)).request;
	}

	private static final class Request implements HttpRequest {

		final b.a.c.b_2 request;

		Request(b.a.c.b_2 request) {
			this.request = request;
		}

		@Override
		public String getMethod() {
			return request.a();
		}

		@Override
		public String getRequestUrl() {
			return request.b();
		}

		@Override
		public void setRequestUrl(String url) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setHeader(String name, String value) {
			request.a(name, value);
		}

		@Override
		public String getHeader(String name) {
			return request.a(name);
		}

		@Override
		public Map<String, String> getAllHeaders() {
			throw new UnsupportedOperationException();
		}

		@Override
		public InputStream getMessagePayload() throws IOException {
			return request.c();
		}

		@Override
		public String getContentType() {
			return request.d();
		}

		@Override
		public Object unwrap() {
			return request.f();
		}
	}
}
