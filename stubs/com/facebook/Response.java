/* Stand-in for the Facebook SDK's Response (the answer that comes with a request's result) so the project's code runs; not the real library. */
package com.facebook;

public class Response {
    Response() {
    }
}
